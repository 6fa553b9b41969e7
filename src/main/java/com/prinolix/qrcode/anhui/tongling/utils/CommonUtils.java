/*
 * Matches a content type against the fixed list exactly, so it is case-sensitive: "image" or null
 * returns false.
 */
package com.prinolix.qrcode.anhui.tongling.utils;

import java.util.Arrays;
import java.util.List;

public class CommonUtils {
    /** 开屏广告可用的内容类型：图片和视频 */
    private static final List<String> SPLASH_AD_TYPES = Arrays.asList("IMAGE", "GIF", "VIDEO");

    public static boolean isSplashAdType(String contentType) {
        return SPLASH_AD_TYPES.contains(contentType);
    }
}
