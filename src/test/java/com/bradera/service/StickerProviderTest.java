package com.bradera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.bradera.sticker.Sticker;
import com.bradera.sticker.StickerDatabase;
import com.bradera.sticker.StickerStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another app reads the stickers this app stored through content://com.bradera.sticker/. */
@RunWith(RobolectricTestRunner.class)
public class StickerProviderTest {

    @Test
    public void anotherAppQueriesTheStoredStickers() {
        new StickerDatabase(RuntimeEnvironment.getApplication());
        Sticker s = new Sticker();
        s.stickerId = "st-1";
        s.packageName = "pk-1";
        s.extractState = StickerStatus.values()[0];
        StickerDatabase.insertSticker(s);

        ContentResolver other = RuntimeEnvironment.getApplication().getContentResolver();
        Cursor c = other.query(Uri.parse("content://com.bradera.sticker/stickers"), null, null, null, null);

        assertTrue(c.moveToFirst());
        assertEquals("st-1", c.getString(c.getColumnIndex("stickerid")));
        assertEquals("pk-1", c.getString(c.getColumnIndex("stickerpackageid")));
        assertEquals(1, c.getCount());
        c.close();
    }

    /** Past 50 stickers older than a day, the least used go; the one in use stays. */
    @Test
    public void theStickerInUseOutlivesTheTrim() {
        new StickerDatabase(RuntimeEnvironment.getApplication());
        for (int i = 0; i <= 50; i++) {
            Sticker s = new Sticker();
            s.stickerId = "old-" + i;
            StickerDatabase.insertSticker(s);
            StickerDatabase.queryStickerAndCountHit("old-0").close();
        }

        Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://com.bradera.sticker/stickers"), null, null, null, null);
        boolean kept = false;
        while (c.moveToNext()) {
            kept |= "old-0".equals(c.getString(c.getColumnIndex("stickerid")));
        }
        assertEquals(50, c.getCount());
        c.close();
        assertTrue("the most used sticker is kept", kept);
    }
}
