/*
 * Makes fourteen-digit local timestamps with no separators, using a new formatter on every call.
 */
package com.valteren.whpe.qrcode.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    /**
     * 当前时间，如 20181010121010
     */
    @JvmStatic
    fun getYYYYMMddHHmmss(): String = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(Date())
}
