/*
 * Formats the current local time as fourteen digits.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @Description: 日期工具
 */
public class DateUtils {

    /**
     * 当前时间，如 20181010121010
     */
    public static String getNowDateyyyyMMddhhmmss() {
        // HH is the 24-hour hour, so 1 pm gives 13; a new formatter per call avoids sharing a
        // SimpleDateFormat across threads.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }
}
