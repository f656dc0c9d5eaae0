/*
 * Base64 helpers that choose java.util.Base64 on API 26 and later and android.util.Base64 below
 * that, plus RSA PKCS1 encryption, whitespace stripping and loading of an embedded X.509 public
 * key. TokenManager uses loadPublicKey both to RSA-encrypt the AES key in signToken and to check
 * signatures in verifySignature.
 */
package app.sdk.util;

import android.os.Build;
import android.text.TextUtils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * Crypto helper.
 */
public class CryptoUtil {

    /**
     * Base64 encoding (whitespace is removed).
     */
    public static String encodeBase64(byte[] src) {
        if (src == null) {
            return "";
        }
        // android.util.Base64 with DEFAULT inserts line breaks, and removeWhitespace strips them
        // so both branches return one unbroken line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return removeWhitespace(Base64.getEncoder().encodeToString(src));
        } else {
            return removeWhitespace(android.util.Base64.encodeToString(src, android.util.Base64.DEFAULT));
        }
    }

    /**
     * Base64 decoding.
     */
    public static byte[] decodeBase64(String src) {
        if (TextUtils.isEmpty(src)) {
            return new byte[0];
        }
        // The java.util decoder rejects line breaks and other whitespace with
        // IllegalArgumentException, whereas the android.util path tolerates them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return Base64.getDecoder().decode(src);
        } else {
            return android.util.Base64.decode(src.getBytes(), android.util.Base64.DEFAULT);
        }
    }

    /**
     * Encrypts a payload with a public RSA key.
     */
    public static byte[] rsaEncrypt(byte[] data, PublicKey publicKey) throws Exception {
        // A null key yields an empty array instead of an exception.
        if (publicKey == null) {
            return new byte[0];
        }
        // PKCS1 padding limits the input to the modulus length minus 11 bytes; signToken passes
        // only the short Base64 AES key text.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    /**
     * Removes whitespace characters from the provided string segment.
     */
    public static String removeWhitespace(String value) {
        if (value == null) {
            return "";
        }
        // Every tab, carriage return, line feed or other whitespace run is removed, e.g. "ab\ncd "
        // becomes "abcd".
        Pattern p = Pattern.compile("\t|\r|\n|\\s*");
        Matcher m = p.matcher(value);
        return m.replaceAll("");
    }

    /**
     * Loads the embedded RSA public key.
     */
    public static PublicKey loadPublicKey() throws Exception {
        String publicStr = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDR30GZaEyPxKjc71MJ4uujyI1eMEs5i5LSMvDbjrQ44H3VjygOeAh5yK0jLCjDhfkWH+JzxOsqaaBya2t+umFKhF8klaX2iSDfcPAgbpZOSX2V1XF+wRLfXS1qrHG695QrVLCrez5lZo5YylHaC5N5+5hs8aa9Y0Z48jfn+wUtwwIDAQAB";
        // The key text is decoded and a new PublicKey is built on every call; nothing is cached.
        X509EncodedKeySpec spec = new X509EncodedKeySpec(CryptoUtil.decodeBase64(publicStr));
        KeyFactory kf = KeyFactory.getInstance("RSA");
        return kf.generatePublic(spec);
    }
}
