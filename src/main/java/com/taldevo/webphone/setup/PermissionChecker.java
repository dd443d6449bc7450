/*
 * Checks runtime permissions through ContextCompat.checkSelfPermission. hasPermissions returns
 * true only when every named permission is granted, stops at the first one that is not, and
 * returns true for an empty list. The camera and storage helpers each check one permission.
 */
package com.taldevo.webphone.setup;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {

    public boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean hasCameraPermission(Context context) {
        return hasPermissions(context, Manifest.permission.CAMERA);
    }

    public boolean hasStoragePermission(Context context) {
        return hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
