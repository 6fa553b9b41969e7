/*
 * Routes messages into ParentActivity's one-button alert, which dismisses progress first and
 * leaves the screen open. The context must be a ParentActivity, or the cast throws
 * ClassCastException.
 */
package com.prinolix.qrcode.anhui.tongling.utils;

import android.content.Context;
import android.view.View;

import com.prinolix.qrcode.anhui.tongling.parent.ParentActivity;

/**
 * 提示框：在界面自己的提示框里显示
 */
public class DialogUtil {

    public static void showMessageDialog(Context context, String msg) {
        showMessageDialog(context, msg, null);
    }

    public static void showMessageDialog(Context context, String msg, View.OnClickListener listener) {
        ((ParentActivity) context).showAlertDialog(msg, listener);
    }
}
