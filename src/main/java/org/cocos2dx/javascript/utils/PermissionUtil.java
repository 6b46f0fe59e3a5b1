/*
 * Lists the runtime permissions the splash screen checks, chosen once by SDK level when the class
 * loads, and reports whether every one of them is already granted.
 */
package org.cocos2dx.javascript.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class PermissionUtil {

    //开屏页检查的权限，Android 10 及以上不检查 READ_PHONE_STATE
    public static final String[] PERMISSIONS = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
            ? new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}
            : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    //全部权限都已授予时返回 true
    public static boolean verifyPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            // Returns false at the first permission not granted. An empty array returns true, so
            // nothing to check counts as all granted.
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
