/*
 * Static helpers: half-up decimal formatting, and regex checks for mobile numbers and email
 * addresses that reject null and empty input.
 */
package com.baidu.bce.utils.common;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * Number formatting and input checks.
 */
public class CommonUtil {
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * Requires at least one dot after @; the local part may hold word characters, dots, plus and
     * hyphen.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * The value rounded half-up to the given number of decimals, e.g. (12.345, 2) gives "12.35".
     */
    public static String double2String(double value, int scale) {
        // valueOf goes through the double's shortest decimal text, so 12.345 rounds as written
        // rather than by its binary value.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * An 11-digit mainland mobile number starting with 1.
     */
    public static boolean isLegalPhoneNum(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }

    public static boolean isLegalEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }
}
