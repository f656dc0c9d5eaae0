/*
 * Computes one-time codes. The secret is decoded from base32 into an HMAC key, the time becomes a
 * 30-second counter, and the counter's HMAC is cut down to six digits. All methods are static and
 * keep no state.
 */
package com.baidu.bce.moudel.mfa.totp;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 虚拟MFA: time-based one-time codes (RFC 6238 TOTP: HMAC-SHA1, 30 s step, 6 digits) from a
 * base32 secret (RFC 4648 alphabet, padding, spaces and case ignored).
 */
public class AuthenticationHelper {

    private static final long STEP_MILLIS = 30 * 1000L;
    private static final int DIGITS = 6;
    private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    /** The elapsed fraction [0, 1) of the current 30 s window. */
    public static float getCurrentProgress() {
        // For example, 15,000 ms into a window gives 15000 / 30000 = 0.5.
        return (System.currentTimeMillis() % STEP_MILLIS) / (float) STEP_MILLIS;
    }

    public static String getCurrentCode(String secret) throws OtpSourceException {
        return getCode(secret, System.currentTimeMillis());
    }

    /** The code of the window holding {@code timeMillis}. */
    public static String getCode(String secret, long timeMillis) throws OtpSourceException {
        byte[] key = decodeBase32(secret);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            // The counter is written as eight big-endian bytes. For example, 59,999 ms and 60,000
            // ms give counters 1 and 2, so the code changes exactly at multiples of 30 s.
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(timeMillis / STEP_MILLIS).array());
            // The low four bits of the last byte pick an offset from 0 to 15. Four bytes read from
            // there end at most at byte 19 of the 20-byte SHA-1 hash, and clearing the sign bit
            // keeps the value non-negative.
            int offset = hash[hash.length - 1] & 0xf;
            int binary = ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7fffffff;
            // The modulus is fixed at 10^6 and must change together with DIGITS. For example, 4321
            // is padded to 004321.
            return String.format(Locale.US, "%0" + DIGITS + "d", binary % 1000000);
        } catch (GeneralSecurityException e) {
            throw new OtpSourceException("HmacSHA1 unavailable", e);
        }
    }

    static byte[] decodeBase32(String secret) throws OtpSourceException {
        String text = secret == null ? "" : secret.replaceAll("[\\s=-]", "").toUpperCase(Locale.US);
        if (text.isEmpty()) {
            throw new OtpSourceException("empty secret", null);
        }
        // Five bits per character, rounded down: 16 characters give 80 bits, or 10 bytes, and the
        // loop writes exactly that many bytes.
        byte[] out = new byte[text.length() * 5 / 8];
        int buffer = 0;
        int bits = 0;
        int n = 0;
        for (char c : text.toCharArray()) {
            int value = BASE32.indexOf(c);
            if (value < 0) {
                throw new OtpSourceException("not a base32 secret", null);
            }
            buffer = (buffer << 5) | value;
            bits += 5;
            if (bits >= 8) {
                // Emits the eight bits just completed. Older bits left in buffer are dropped by
                // the byte cast, so buffer growing past 32 bits does no harm.
                out[n++] = (byte) (buffer >> (bits - 8));
                bits -= 8;
            }
        }
        // A single character gives only five bits and no byte; this check keeps the HMAC key from
        // ever being empty.
        if (n == 0) {
            throw new OtpSourceException("secret too short", null);
        }
        return out;
    }

    /** The secret cannot give a code (not base32, empty). */
    public static class OtpSourceException extends Exception {
        public OtpSourceException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
