/*
 * Runs a camera-and-storage action only when both the camera and the external-storage write
 * permissions are held by the activity. The with-check entry point calls the action at once if
 * both are granted. Otherwise it either gives the activity a rationale request or asks the system
 * directly. The system's answer arrives in onRequestPermissionsResult, which the activity must
 * forward here. The rationale request object either sends the same system request again or reports
 * denial.
 */
package com.dorrevex.library.hybrid.actions;

import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("all")
final class HybridFormActivityPermissionsDispatcher {
    /**
     * Request code 0 ties the system's answer back to this action; the result handler ignores any
     * other code.
     */
    private static final int REQUEST_DOCAMERAANDSTORAGENEEDSPERMISSION = 0;

    private static final String[] PERMISSION_DOCAMERAANDSTORAGENEEDSPERMISSION = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private HybridFormActivityPermissionsDispatcher() {
    }

    static void doCameraAndStorageNeedsPermissionWithCheck(HybridFormActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOCAMERAANDSTORAGENEEDSPERMISSION)) {
            target.doCameraAndStorageNeedsPermission();
        } else {
            // The rationale path is taken when the system says an explanation should be shown,
            // typically after an earlier refusal; the activity then chooses proceed or cancel.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOCAMERAANDSTORAGENEEDSPERMISSION)) {
                target.onCameraAndStorageShowRationale(new DoCameraAndStorageNeedsPermissionPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_DOCAMERAANDSTORAGENEEDSPERMISSION, REQUEST_DOCAMERAANDSTORAGENEEDSPERMISSION);
            }
        }
    }

    static void onRequestPermissionsResult(HybridFormActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_DOCAMERAANDSTORAGENEEDSPERMISSION:
                // When the app targets below API 23, the result array is not relied on; the live
                // permission state is checked instead, and a missing permission is reported as
                // denied.
                if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION_DOCAMERAANDSTORAGENEEDSPERMISSION)) {
                    target.OnCameraAndStoragePermissionDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.doCameraAndStorageNeedsPermission();
                } else {
                    target.OnCameraAndStoragePermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class DoCameraAndStorageNeedsPermissionPermissionRequest implements PermissionRequest {
        /**
         * The activity is held weakly so a pending rationale does not keep it in memory; once it
         * has been collected, proceed and cancel do nothing.
         */
        private final WeakReference<HybridFormActivity> weakTarget;

        private DoCameraAndStorageNeedsPermissionPermissionRequest(HybridFormActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            HybridFormActivity target = this.weakTarget.get();
            if (target != null)
                ActivityCompat.requestPermissions(target, PERMISSION_DOCAMERAANDSTORAGENEEDSPERMISSION, REQUEST_DOCAMERAANDSTORAGENEEDSPERMISSION);
        }

        @Override
        public void cancel() {
            HybridFormActivity target = this.weakTarget.get();
            if (target != null) {
                target.OnCameraAndStoragePermissionDenied();
            }
        }
    }
}
