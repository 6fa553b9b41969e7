/*
 * Hashes the UTF-8 bytes of a string with MD5 and writes the digest as hex.
 */
package com.valteren.whpe.qrcode.utils

import java.security.MessageDigest

class MD5Util {
    /**
     * 32 位小写十六进制 MD5
     */
    fun md5Digest(src: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(src.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder()
        for (b in digest) {
            // The 0xFF mask turns a negative byte into 0..255, so -1 prints ff, not ffffffff.
            sb.append(String.format("%02x", b.toInt() and 0xFF))
        }
        return sb.toString()
    }
}
