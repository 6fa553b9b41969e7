/*
 * Checks runtime permissions through the support library. When any permission is missing, it asks
 * for all of them at once with request code 100.
 */
package com.prinolix.qrcode.anhui.tongling.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 权限检查与申请
 */
public class PermissionUtils {
    private static final int REQUEST_CODE = 100;

    public interface PermissionListener {
        void granted();

        void denied();
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** 都已授予则 granted；否则向用户申请，本次按 denied 处理 */
    public static void requestPermissions(Activity activity, PermissionListener listener, String... permissions) {
        // Stops at the first missing permission and requests the whole array, not only the missing
        // ones, then calls denied at once. The user's answer arrives later through the activity's
        // permission-result callback, not this listener. An empty array calls granted.
        for (String permission : permissions) {
            if (!checkPermission(activity, permission)) {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                listener.denied();
                return;
            }
        }
        listener.granted();
    }
}
