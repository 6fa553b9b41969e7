package com.prinolix.qrcode.anhui.tongling.utils;

import java.util.Random;

/**
 * Description: 字符串工具
 */
public class StringCls {
    private static final Random RANDOM = new Random();

    /**
     * len 位随机十六进制字符串，如 nextHexString(6) 得 "3fa09c"
     */
    public static String nextHexString(int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return sb.toString();
    }
}
