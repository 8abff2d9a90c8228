/*
 * Robolectric test that the single-image dialog fragment, built from a drawable resource id, shows
 * an image and closes when that image is tapped.
 */
package com.dorrevex.library.hybrid.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.dorrevex.library.hybrid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageSingleBrowseDialogTest {

    @Test
    public void showsTheImageAndClosesOnTap() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // Uses the resource-id factory instead of the file path the form activity passes.
        ImageSingleBrowseDialog dialogFragment = ImageSingleBrowseDialog.newInstance(R.drawable.empty_picture);
        dialogFragment.show(activity.getSupportFragmentManager(), "image");
        // show commits the fragment transaction asynchronously. Idling runs that commit, so
        // getDialog returns the dialog.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = dialogFragment.getDialog();
        assertTrue(dialog.isShowing());
        ImageView image = dialog.findViewById(R.id.gesture_imageview);
        assertNotNull(image.getDrawable());
        // A tap on the image by itself dismisses the dialog.
        image.performClick();
        assertFalse(dialog.isShowing());
    }
}
