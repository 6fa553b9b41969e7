/*
 * Loads a drawable resource through ContextCompat.getDrawable, which picks the right framework
 * call for the running API level.
 */
package com.prinolix.qrcode.anhui.tongling.bigtools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class MyDrawableUtils {

    public static Drawable getDrawble(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
