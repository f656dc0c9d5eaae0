/*
 * Encodes and decodes Base64 with android.util.Base64 and NO_WRAP on Froyo and newer, and with the
 * Base64 class in this package otherwise. It can also decode a Base64 string straight into a
 * Bitmap. The SDK check runs once, when the class loads.
 */
package com.baidu.bce.utils.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;

public class Base64Utils {

    private static final Boolean froyoOrNewer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;

    /**
     * On the fallback path, an IOException is rethrown as an IllegalArgumentException that carries
     * its message.
     */
    public static byte[] decode(byte[] data) {
        if (froyoOrNewer) {
            return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
        } else {
            try {
                return Base64.decodeSource(data);
            } catch (IOException e) {
                throw new IllegalArgumentException(e.getLocalizedMessage());
            }
        }
    }

    public static byte[] encode(byte[] data) {
        if (froyoOrNewer) {
            // NO_WRAP keeps the output on a single line with no newline characters.
            return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
        } else {
            return Base64.encodeBytesToBytes(data);
        }
    }

    public static String encodeToString(byte[] data) {
        if (froyoOrNewer) {
            return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
        } else {
            return Base64.encodeBytes(data);
        }
    }

    /**
     * Returns null for empty input, for bytes BitmapFactory cannot turn into an image, and when
     * decoding throws, for example on characters that are not Base64.
     */
    public static Bitmap getBase64Bitmap(String sourceCode) {
        if (TextUtils.isEmpty(sourceCode)) {
            return null;
        }
        try {
            byte[] data = decode(sourceCode);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] decode(String data) {
        if (froyoOrNewer) {
            return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
        } else {
            try {
                return Base64.decodeSource(data);
            } catch (IOException e) {
                throw new IllegalArgumentException(e.getLocalizedMessage());
            }
        }
    }
}
