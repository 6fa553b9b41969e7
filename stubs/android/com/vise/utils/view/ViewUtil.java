package com.vise.utils.view;

import android.content.Context;

/**
 * STAND-IN for com.vise.utils.view.ViewUtil (not served here): the display height in pixels.
 */
public class ViewUtil {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
