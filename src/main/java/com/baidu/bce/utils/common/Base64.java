/*
 * Thin wrapper over java.util.Base64. Decoding uses the MIME decoder, which skips line breaks and
 * other characters outside the alphabet. Encoding uses the basic encoder, with padding and no line
 * breaks.
 */
package com.baidu.bce.utils.common;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Base64 for platforms before android.util.Base64 (Base64Utils' fallback), on java.util.Base64.
 */
public class Base64 {

    public static byte[] decodeSource(byte[] source) throws IOException {
        try {
            return java.util.Base64.getMimeDecoder().decode(source);
        } catch (IllegalArgumentException e) {
            // Malformed input such as bad padding surfaces as IOException, the one checked type
            // callers must handle.
            throw new IOException(e.getMessage(), e);
        }
    }

    public static byte[] decodeSource(String source) throws IOException {
        // Base64 text is ASCII, so US-ASCII bytes carry it exactly.
        return decodeSource(source.getBytes(StandardCharsets.US_ASCII));
    }

    public static byte[] encodeBytesToBytes(byte[] source) {
        return java.util.Base64.getEncoder().encode(source);
    }

    public static String encodeBytes(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }
}
