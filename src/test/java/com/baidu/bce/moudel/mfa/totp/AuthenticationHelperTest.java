/*
 * Checks AuthenticationHelper's six-digit TOTP codes at fixed times, and its refusal of bad
 * secrets. getCode takes milliseconds, so each time given in seconds is multiplied by 1000; for
 * example 59 s becomes 59000. The current-time helpers are only checked for form and range, since
 * their values depend on the clock.
 */
package com.baidu.bce.moudel.mfa.totp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class AuthenticationHelperTest {

    /** RFC 6238 appendix B, SHA1 key "12345678901234567890" (base32 below), last 6 of the 8 digits. */
    private static final String RFC_SECRET = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";

    @Test
    public void codesMatchRfc6238TestVectors() throws Exception {
        long[] seconds = {59L, 1111111109L, 1111111111L, 1234567890L, 2000000000L, 20000000000L};
        String[] codes = {"287082", "081804", "050471", "005924", "279037", "353130"};
        for (int i = 0; i < seconds.length; i++) {
            assertEquals(codes[i], AuthenticationHelper.getCode(RFC_SECRET, seconds[i] * 1000));
        }
        // lower case and spaces, as typed into InputMFAActivity
        assertEquals("287082", AuthenticationHelper.getCode("gezd gnbv gy3t qojq gezd gnbv gy3t qojq", 59000));
        assertTrue(AuthenticationHelper.getCurrentCode(RFC_SECRET).matches("\\d{6}"));
        float progress = AuthenticationHelper.getCurrentProgress();
        // Progress is the fraction of the current 30-second step already gone, so it lies in [0,
        // 1).
        assertTrue(progress >= 0f && progress < 1f);
    }

    @Test
    public void invalidSecretIsRefused() {
        // Malformed, empty, null, and digits outside the base32 alphabet must each raise
        // OtpSourceException; any other exception ends the test with an error.
        for (String secret : new String[]{"NOT-BASE32!", "", null, "18"}) {
            try {
                AuthenticationHelper.getCurrentCode(secret);
                fail("accepted " + secret);
            } catch (AuthenticationHelper.OtpSourceException expected) {
            }
        }
    }
}
