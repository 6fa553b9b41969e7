/*
 * Static helpers for card work: hex conversion, zero padding, device and terminal ids, order
 * numbers and the NFC adapter state.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.utils;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * @Description: NFC 数据处理工具
 */
public class NFC_Util {

    /**
     * 终端号（12位十六进制）
     */
    private static final String TERMINAL_ID = "100000000001";

    /**
     * 读不到IMEI时的默认值
     */
    public static final String DEFAULT_IMEI = "100000000001000";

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

    /**
     * 十六进制字符串转字节数组，如 "9000" 变为 {0x90, 0x00}
     */
    public static byte[] hexStringToBytes(String hexString) {
        // Null or empty input yields null rather than an empty array.
        if (hexString == null || hexString.isEmpty()) {
            return null;
        }
        // Length halves with integer division, so a trailing odd character is not read; "900"
        // gives one byte.
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair is parsed in base 16, upper or lower case; a non-hex pair throws
            // NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * 字节数组从offset起len个字节转为大写十六进制字符串
     */
    public static String toHexString(byte[] data, int offset, int len) {
        StringBuilder sb = new StringBuilder();
        // offset + len must stay within data, or the loop throws ArrayIndexOutOfBoundsException.
        for (int i = offset; i < offset + len; i++) {
            // Masking with 0xFF stops sign extension: byte 0x90 is -112, and -112 & 0xFF is 144,
            // written "90".
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * 终端号
     */
    public static String getTerminalID() {
        return TERMINAL_ID;
    }

    /**
     * 手机IMEI，无权限或读不到时为默认值
     */
    public static String GetIMEI(Context context) {
        try {
            // Without the phone permission this throws SecurityException, which the catch turns
            // into the default.
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (imei != null) {
                return imei;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_IMEI;
    }

    /**
     * 生成订单号：当前时间 + IMEI
     */
    public static String GetOrderNO(Context context) {
        // Fourteen time digits followed by the IMEI, so the default IMEI gives 29 characters.
        return DateUtils.getNowDateyyyyMMddhhmmss() + GetIMEI(context);
    }

    /**
     * NFC状态
     *
     * @return -1 没有NFC，0 未开启，1 已开启
     */
    public static int getNFCStatus(Context context) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        // getDefaultAdapter returns null on devices without NFC hardware.
        if (adapter == null) {
            return -1;
        }
        return adapter.isEnabled() ? 1 : 0;
    }

    /**
     * 打开NFC设置界面
     */
    public static void StartNFCSetting(Context context) {
        context.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
    }
}
