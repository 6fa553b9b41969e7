package com.prinolix.qrcode.anhui.tongling.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Status bar helper: colours the status bar and keeps the given content view clear of it.
 */
public class MyStatusBarUtils {

    public static void changeStatusBar(Activity activity, int colorRes, View contentView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor only takes effect with this flag. Before Lollipop the colour is
            // skipped and only the padding applies.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        }
        if (contentView != null) {
            // Pads the view so that it sits below the status bar.
            contentView.setFitsSystemWindows(true);
        }
    }
}
