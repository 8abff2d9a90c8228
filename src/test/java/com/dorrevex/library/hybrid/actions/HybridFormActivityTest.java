/*
 * Robolectric tests for the attachment screen that drive it through its add button, its dialogs
 * and its permission callbacks. They cover the granted path from the choice dialog to the activity
 * result, how the permission request and its grants are handled, the rule below target 23, and the
 * rationale dialog. Each click is followed by idling the main looper, so posted dialogs and
 * callbacks run before the assertions.
 */
package com.dorrevex.library.hybrid.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;

import com.dorrevex.library.hybrid.R;
import com.dorrevex.library.hybrid.entity.AttachEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HybridFormActivityTest {

    /**
     * The order matters, because the request is compared with this array element by element.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Must equal the activity's denied toast text.
     */
    private static final String DENIED = "没有相机和存储权限，无法添加附件";

    private HybridFormActivity activity;

    @Before
    public void setUp() {
        // Builds the activity through create, start and resume so that its views exist.
        activity = Robolectric.setupActivity(HybridFormActivity.class);
    }

    private void addAttach() {
        activity.findViewById(R.id.add_attach).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickButton(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertAsked() {
        // Expects request code 0 and both permissions.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
    }

    @Test
    public void photosFromCameraAndAlbumBecomeAttachmentsAndTheResult() {
        // With both permissions granted up front, the add button goes straight to the choice
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        addAttach();
        ShadowAlertDialog choice = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("拍照", choice.getItems()[0].toString());
        // Item 0 is the camera, as the label check above confirms.
        choice.clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();

        addAttach();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // the album holds the camera's photo
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.attach_list);
        // Two picks give two rows and two result entries that share one path.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<AttachEntity> result = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra(HybridFormActivity.EXTRA_ATTACHS);
        assertEquals(2, result.size());
        assertEquals(result.get(0).path, result.get(1).path);
        File file = new File(result.get(0).path);
        // The path points at the compressed file, whose name starts with the compressed prefix,
        // and the size must equal its length on disk.
        assertTrue(file.getName().startsWith("compressed_IMG_"));
        assertEquals(file.length(), result.get(0).size);

        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A row tap must have shown the image dialog under the "image" tag.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("image"));
    }

    @Test
    public void withoutPermissionsItAsksAndOnlyAFullGrantGoesOn() {
        // Without grants, the click only asks for permission and no choice dialog appears yet.
        addAttach();
        assertAsked();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // One denied permission is enough to produce the denied toast.
        activity.onRequestPermissionsResult(0, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(DENIED, ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A foreign request code is ignored even with a full grant.
        activity.onRequestPermissionsResult(1, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A full grant with code 0 finally opens the two-item choice dialog.
        activity.onRequestPermissionsResult(0, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(2, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
    }

    @Test
    public void belowTarget23TheHeldPermissionsDecide() {
        // With a target below 23 the granted results are not taken at face value. The permissions
        // actually held decide, and none are held here, so the denied toast appears.
        activity.getApplicationInfo().targetSdkVersion = 22;
        activity.onRequestPermissionsResult(0, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(DENIED, ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aRationaleProceedsToAskOrCancelsToDenied() {
        // Asking for a rationale for the camera makes the click show the rationale dialog instead
        // of requesting.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        addAttach();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        clickButton(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // The positive button leads on to the normal request.
        assertAsked();

        addAttach();
        // The negative button ends in the denied toast.
        clickButton(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(DENIED, ShadowToast.getTextOfLatestToast());
    }
}
