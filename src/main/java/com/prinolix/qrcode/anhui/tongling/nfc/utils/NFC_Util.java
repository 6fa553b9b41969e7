package com.prinolix.qrcode.anhui.tongling.nfc.utils;

/**
 * @Description: NFC 数据处理工具
 */
public class NFC_Util {

    /**
     * 左补0到8位，如 "3e8" 变为 "000003e8"；8位及以上原样返回
     */
    public static String to8String(String str) {
        StringBuilder sb = new StringBuilder(str);
        while (sb.length() < 8) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }
}
