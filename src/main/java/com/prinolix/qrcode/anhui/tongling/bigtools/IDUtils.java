package com.prinolix.qrcode.anhui.tongling.bigtools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks a resident ID number: 15 digits with a birth date yyMMdd of the 1900s, or 17 digits with
 * a birth date yyyyMMdd followed by the ISO 7064 MOD 11-2 check character (0-9 or X).
 */
public class IDUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Null returns false. A 15-character number takes the first branch and skips the check
     * character.
     */
    public static boolean isID(String id) {
        if (id == null) {
            return false;
        }
        if (id.matches("[1-9]\\d{14}")) {
            // Characters 6 to 11 are yyMMdd, and "19" is put in front. For example, 850101 is
            // checked as 19850101.
            return isDate("19" + id.substring(6, 12));
        }
        if (!id.matches("[1-9]\\d{16}[0-9Xx]") || !isDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The regex has already made the first 17 characters digits. The character at position
            // 17 never enters the sum.
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // For example, a sum of 13 gives 13 % 11 = 2, so CHECKS gives 'X'. A lowercase x is also
        // accepted.
        return CHECKS[sum % 11] == Character.toUpperCase(id.charAt(17));
    }

    /** A real date (yyyyMMdd) not after today. */
    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects dates such as 20010230 instead of rolling them over into the
        // next month.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
