package com.bradera.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The encrypted preference store writes encrypt(key, text) and later reads it back with decrypt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AesHelperTest {

    @Test
    public void decryptReadsBackWhatEncryptWrote() throws Exception {
        String stored = AesHelper.encrypt("device-key", "{\"theme\":\"dark\"}");
        // The stored form must differ from the text, or a store that kept plain text would also
        // pass.
        assertNotEquals("{\"theme\":\"dark\"}", stored);
        // Decrypting with the same key must give back the exact text.
        assertEquals("{\"theme\":\"dark\"}", AesHelper.decrypt("device-key", stored));
    }
}
