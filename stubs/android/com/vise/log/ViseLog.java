package com.vise.log;

import android.util.Log;

/**
 * STAND-IN for com.vise.log.ViseLog (not served here): writes to the Android log under the tag
 * "ViseLog".
 */
public class ViseLog {
    public static void e(String msg) {
        Log.e("ViseLog", String.valueOf(msg));
    }
}
