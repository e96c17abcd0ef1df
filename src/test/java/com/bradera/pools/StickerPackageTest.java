package com.bradera.pools;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bradera.service.CatfishService;
import com.bradera.service.Host;
import com.bradera.sticker.StickerStatus;
import com.dkm.imes.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StubClient;

/**
 * A sticker a friend sends whose package this phone lacks is downloaded from the server's
 * sticker store, extracted (other apps see it through the provider) and shown in the chat.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StickerPackageTest {

    private static final String SVG = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"120\" height=\"80\">"
            + "<rect width=\"120\" height=\"80\" fill=\"#FF0000\"/></svg>";

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    /** A one-sticker package as the sticker store serves it: its manifest and the sticker's frame. */
    private static byte[] stickerPackage(String id, String pack) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("manifest"));
            zip.write(("{\"id\":\"" + id + "\",\"ty\":\"single\",\"ft\":\"svg\",\"fc\":1,\"pk\":\"" + pack
                    + "\",\"fd\":[100],\"fi\":[1]}").getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry(id + ".svg"));
            zip.write(SVG.getBytes("UTF-8"));
        }
        return bytes.toByteArray();
    }

    /** The stored sticker's width once it is extracted and ready, else -1. */
    private int stored(String id) {
        try (Cursor c = host.app.getContentResolver().query(Uri.parse("content://com.bradera.sticker/stickers"),
                null, null, null, null)) {
            while (c != null && c.moveToNext()) {
                if (id.equals(c.getString(c.getColumnIndex("stickerid")))
                        && c.getInt(c.getColumnIndex("stickerstatus")) == StickerStatus.READY.ordinal()) {
                    return c.getInt(c.getColumnIndex("stickerwidth"));
                }
            }
        }
        return -1;
    }

    @Test
    public void aReceivedStickerIsDownloadedAndExtracted() throws Exception {
        host = Host.boot().signedIn("j34@example.org", "secret34", "Me");
        host.server.putSticker("piggy_wave", stickerPackage("piggy_wave", "piggy"));
        host.launch(20000);
        StubClient ana = StubClient.register(host.server, "j34ana@example.org", "secret", "Ana");
        host.befriend(ana);

        ana.send(CatfishService.getCatfishId(), 81, "{\"stickerPackageId\":\"piggy\",\"stickerId\":\"piggy_wave\","
                + "\"stickerHeight\":80,\"stickerWidth\":120}");

        assertTrue("extracted into the sticker store", host.runUntil(() -> stored("piggy_wave") > 0, 30000));

        // The chat with Ana shows it.
        host.openChat(ana.pin, "Ana");
        int width = stored("piggy_wave");
        assertTrue("the sticker shows", host.runUntil(() -> {
            View v = host.front().findViewById(R.id.sticker);
            return v != null && v.isShown() && ((ImageView) v).getDrawable() != null
                    && ((ImageView) v).getDrawable().getIntrinsicWidth() == width;
        }, 10000));
    }
}
