/*
 * Creates random 128-bit AES keys as Base64 text, rebuilds keys from that text, and encrypts data
 * with AES in CBC mode with PKCS7 padding. TokenManager.signToken calls all three in that order.
 * The static block registers the BouncyCastle provider when the class loads, and the PKCS7Padding
 * transformation name relies on it.
 */
package app.sdk.util;

import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * AES helpers used when building tokens.
 */
public class AesCrypto {

    static {
        Security.addProvider(new BouncyCastleProvider());
    }

    /**
     * Generates a Base64-encoded AES key.
     */
    public static String generateKey() throws Exception {
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        // A 128-bit key is 16 bytes, which encodes to 24 Base64 characters including padding.
        keyGen.init(128);
        return CryptoUtil.encodeBase64(keyGen.generateKey().getEncoded());
    }

    /**
     * Builds an AES secret key from a Base64-encoded key string.
     */
    public static SecretKey buildSecretKey(String base64Key) throws Exception {
        // Null or empty text decodes to an empty array, and SecretKeySpec rejects an empty key
        // with IllegalArgumentException.
        byte[] key = CryptoUtil.decodeBase64(base64Key);
        return new SecretKeySpec(key, "AES");
    }

    /**
     * Encrypts a payload with AES-CBC PKCS7 padding.
     */
    public static byte[] encrypt(byte[] data, SecretKey secretKey) throws Exception {
        // A null key returns an empty array instead of throwing; signToken would then encode it as
        // an empty string.
        if (secretKey == null) {
            return new byte[0];
        }
        IvParameterSpec ivParameterSpec = new IvParameterSpec("1111111111111111".getBytes());
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
        return cipher.doFinal(data);
    }
}
