/*
 * Checks under Robolectric that Entrance.getToken still returns a token when no native library
 * loads.
 */
package com.baidu.abymg;

import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.baidu.bce.bootstrap.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntranceTest {

    /** The native library is missing: the Abtk header gets the fallback token, status 1001. */
    @Test
    public void getTokenFallsBackWithoutTheNativeLibrary() {
        String token = Entrance.getToken(App.getApp());
        String decoded = new String(Base64.decode(token, Base64.DEFAULT));
        // The decoded token must start with digits and an underscore and end in _1001; the decoded
        // text is also the assertion's failure message.
        assertTrue(decoded, decoded.matches("\\d+_.*_1001"));
    }
}
