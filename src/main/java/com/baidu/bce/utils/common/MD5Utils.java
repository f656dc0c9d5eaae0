/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or an empty string for null
 * or empty input or when MD5 is unavailable.
 */
package com.baidu.bce.utils.common;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    public static String getMd5String(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the digest of non-ASCII text
            // depends on that charset.
            byte[] bytes = md.digest(string.getBytes());
            String result = "";
            char temp[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xf removes sign extension: byte 0xA3 is -93, -93 >> 4 is -6, and
                // -6 & 0xf is 10, giving 'a'; 0xA3 & 0xf then gives '3', so the pair is "a3".
                stringBuilder.append(temp[(b >> 4) & 0xf]);
                stringBuilder.append(temp[b & 0xf]);
            }
            result = stringBuilder.toString();
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
