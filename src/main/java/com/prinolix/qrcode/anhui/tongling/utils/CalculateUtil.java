/*
 * Money arithmetic goes through BigDecimal.valueOf, which uses each double's shortest decimal
 * string, so 0.1 stays exactly 0.1.
 */
package com.prinolix.qrcode.anhui.tongling.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额计算（十进制，避免浮点误差）
 */
public class CalculateUtil {

    /** a / b，保留两位小数，如 1250 / 100 为 "12.50" */
    public static String divideTwoDecimalPlaces(double a, double b) {
        // Rounds HALF_UP at scale 2: 10 / 3 gives "3.33" and 2 / 3 gives "0.67". A b of zero
        // throws ArithmeticException.
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 2, RoundingMode.HALF_UP).toPlainString();
    }

    /** a * b，如 12.34 * 100 为 1234.0 */
    public static double multiply(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }
}
