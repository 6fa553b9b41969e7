/*
 * Converts between bytes and upper-case hex text, and pads strings on the right; each function
 * works on its own.
 */
package com.valteren.whpe.qrcode.utils

/**
 * 十六进制与字节数组转换、补位
 */
object numberFormat {

    /**
     * bytes[start, end) 转为大写十六进制，如 "PE" 的字节变为 "5045"
     */
    @JvmStatic
    fun ByteArrToHex(bytes: ByteArray, start: Int, end: Int): String {
        val sb = StringBuilder()
        for (i in start until end) {
            // The 0xFF mask keeps a negative byte such as -1 at two digits, FF.
            sb.append(String.format("%02X", bytes[i].toInt() and 0xFF))
        }
        return sb.toString()
    }

    /**
     * 右补 pad 到 length 位；已够长则原样返回
     */
    @JvmStatic
    fun toWantLengthR(str: String, length: Int, pad: String): String {
        val sb = StringBuilder(str)
        // Each pass adds the whole pad, so a two-character pad can go past the length: "A" to 4
        // with "00" gives "A0000".
        while (sb.length < length) {
            sb.append(pad)
        }
        return sb.toString()
    }

    /**
     * 十六进制字符串转字节数组，如 "5045" 变为 {0x50, 0x45}
     */
    @JvmStatic
    fun HexToByteArr(hex: String): ByteArray {
        // An odd length drops the last character, since length / 2 rounds down: "504" gives one
        // byte.
        val bytes = ByteArray(hex.length / 2)
        for (i in bytes.indices) {
            bytes[i] = hex.substring(i * 2, i * 2 + 2).toInt(16).toByte()
        }
        return bytes
    }
}
