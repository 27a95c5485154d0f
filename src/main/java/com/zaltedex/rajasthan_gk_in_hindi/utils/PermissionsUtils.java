/*
 * Checks and requests Android storage runtime permissions. hasPermissions is a static
 * all-or-nothing check over any list of permissions. requestStoragePermission asks only for write
 * access, and only when it is not yet granted.
 */
package com.zaltedex.rajasthan_gk_in_hindi.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionsUtils {
    private final Context context;
    // Storage Permissions
    private static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Returns false at the first permission not granted. A null context or a null permission list
     * skips the check and returns true, as does an empty list.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public void requestStoragePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The system dialog is shown only when no rationale is due. When a rationale should be
            // shown, nothing happens here. The request code 0 is what the activity's result
            // callback receives.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        0);
            }
        }
    }

    public PermissionsUtils(Context context) {
        this.context = context;
    }
}
