/*
 * Keeps the activity and its callback from construction, and the rationale and click code from the
 * last check_permission call. The answer comes later through onRequestPermissionsResult and must
 * reach the callback with that same click code. check_permission either answers at once or starts
 * a request. onRequestPermissionsResult sorts the answer into one of four callbacks: all granted,
 * some granted, refused with a rationale dialog, or never ask again.
 */
package com.garmerel.lupin.PinnacleCord.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.garmerel.lupin.PinnacleCord.R;

import java.util.ArrayList;

/**
 * Asks for runtime permissions for an activity that implements PermissionResultCallback. The
 * activity forwards its onRequestPermissionsResult to the same instance that asked.
 */
public class PermissionUtils {

    private Activity currentActivity;
    private PermissionResultCallback permissionResultCallback;
    private String rationale;
    private int clickCode;

    public PermissionUtils(Context context) {
        // The context must be an Activity that implements PermissionResultCallback, or these casts
        // throw ClassCastException.
        this.currentActivity = (Activity) context;
        this.permissionResultCallback = (PermissionResultCallback) context;
    }

    /**
     * Calls PermissionGranted at once when everything is already granted (always below API 23);
     * otherwise requests the list, and the answer arrives through onRequestPermissionsResult.
     */
    public void check_permission(ArrayList<String> permissions, String rationale, int requestCode, int clickCode) {
        // Both values are overwritten by each check, so overlapping requests report the click code
        // and rationale of the latest one.
        this.rationale = rationale;
        this.clickCode = clickCode;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                // At the first permission not yet granted, the whole list is requested, including
                // any that are already granted.
                if (ContextCompat.checkSelfPermission(currentActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(currentActivity, permissions.toArray(new String[permissions.size()]), requestCode);
                    return;
                }
            }
        }
        permissionResultCallback.PermissionGranted(requestCode, clickCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ArrayList<String> granted = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            }
        }

        // Example: three requested and two granted gives PartialPermissionGranted with those two.
        // An empty result fails the first test and has nothing granted, so it goes to the last
        // branch.
        if (grantResults.length > 0 && granted.size() == grantResults.length) {
            permissionResultCallback.PermissionGranted(requestCode, clickCode);
        } else if (granted.size() > 0) {
            permissionResultCallback.PartialPermissionGranted(requestCode, granted);
        } else {
            boolean showRationale = false;
            // Any one permission for which the system advises an explanation is enough to show the
            // rationale.
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, permission)) {
                    showRationale = true;
                }
            }
            if (showRationale) {
                new AlertDialog.Builder(currentActivity)
                        .setMessage(rationale)
                        .setPositiveButton(R.string.ok, null)
                        .show();
                // PermissionDenied is reported right after the dialog is shown, not when OK is
                // pressed.
                permissionResultCallback.PermissionDenied(requestCode);
            } else {
                // Reached when no permission calls for a rationale, for example after the user
                // chose not to be asked again.
                permissionResultCallback.NeverAskAgain(requestCode);
            }
        }
    }

    public interface PermissionResultCallback {
        void PermissionGranted(int request_code, int click_code);

        void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions);

        void PermissionDenied(int request_code);

        void NeverAskAgain(int request_code);
    }
}
