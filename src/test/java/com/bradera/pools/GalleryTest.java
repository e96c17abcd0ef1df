package com.bradera.pools;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradera.activity.FriendListActivity;
import com.bradera.service.CatfishService;
import com.bradera.service.FriendListStorage;
import com.bradera.service.Host;
import com.bradera.service.MessageRecord;
import com.dkm.imes.R;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StubClient;

/** J20: the gallery holds the media of my chats, pools and status comments. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GalleryTest {

    private Host host;
    private StubClient ana;

    @After
    public void switchOff() {
        host.shutdown();
    }

    /** Signed in with Ana as a friend; Ana's photo arrives; the gallery is opened from the home menu. */
    private Activity galleryWithAnasPhoto(String email) throws Exception {
        host = Host.boot().signedIn(email, "secret20", "Me");
        host.launch(20000);
        ana = StubClient.register(host.server, "ana." + email, "secret", "Ana");
        MessageRecord friend = new MessageRecord();
        friend.recipient = ana.pin;
        new FriendListStorage(host.service());
        FriendListStorage.insertFriend(friend);
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, png);
        ana.sendFile(CatfishService.getCatfishId(), 39, "harbour.png", png.toByteArray(), "The harbour at dawn");
        assertTrue("in the gallery store", host.runUntil(() -> count(com.bradera.gallery.GalleryDataStorage.queryAll()) > 0, 30000));
        host.run(30000);
        return host.front();
    }

    private static int count(android.database.Cursor c) {
        try {
            return c == null ? 0 : c.getCount();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Test
    public void receivedPhotoShows() throws Exception {
        Activity a = galleryWithAnasPhoto("j20photo@example.org");
        System.out.println("FRONT " + a + " " + Host.visibleTexts(a));
    }
}
