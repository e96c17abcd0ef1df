package com.bradera.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The MIME types downloads are scanned and opened with come from res/xml/mimetypes.xml.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MimeTypeManagerTest {

    @Test
    public void looksUpExtensionsCaseInsensitivelyAndFallsBackToAnyType() {
        MimeTypeManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("image/jpeg", MimeTypeManager.getMimeType("IMG_0001.JPG"));
        assertEquals("audio/amr", MimeTypeManager.getMimeType("voice.note.amr"));
        assertEquals("application/vnd.android.package-archive", MimeTypeManager.getMimeType("app.apk"));
        assertEquals("*/*", MimeTypeManager.getMimeType("README"));
        assertEquals("*/*", MimeTypeManager.getMimeType("data.unknownext"));
    }
}
