package com.bradera.service;

import static com.bradera.service.Host.inbox;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StubClient;

/**
 * J7: a chat message that a friend's phone sends through the server reaches this phone in the
 * background: the push doorbell rings, the inbox poll fetches it, it is stored and notified, and
 * the sender gets its delivered status.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class InboxTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void friendsMessageArrivesIsStoredNotifiedAndDelivered() throws Exception {
        host = Host.boot().signedIn("j7@example.org", "secret7", "Me");
        host.launch(20000);
        assertTrue("push channel open", host.runUntil(() -> CatfishService.pushExecutor != null
                && CatfishService.pushExecutor.socket != null && CatfishService.pushExecutor.socket.isConnected(), 20000));
        host.leave();
        String me = CatfishService.getCatfishId();
        StubClient ana = StubClient.register(host.server, "j7ana@example.org", "secret", "Ana");
        host.befriend(ana.pin);

        ana.sendMessage(me, "Hello from Ana");

        assertTrue("stored", host.runUntil(() -> stored(me + ":" + ana.pin, "Hello from Ana"), 20000));
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("notified", host.runUntil(() -> shadowOf(nm).size() > 0, 5000));
        assertTrue("delivered", host.runUntil(() -> inbox(ana).contains("\"messagetype\":2,\"sender\":\"" + me + "\""), 20000));
    }

    @Test
    public void aStrangersMessageIsNeitherStoredNorNotified() throws Exception {
        host = Host.boot().signedIn("j7b@example.org", "secret7", "Me");
        host.launch(20000);
        assertTrue(host.runUntil(() -> CatfishService.getCatfishId() != null, 20000));
        host.leave();
        String me = CatfishService.getCatfishId();
        StubClient stranger = StubClient.register(host.server, "j7stranger@example.org", "secret", "Zed");

        stranger.sendMessage(me, "Hi stranger here");

        assertTrue(host.runUntil(() -> host.server.log().contains(me + " fetched 1 message(s)"), 20000));
        host.run(1000);
        assertFalse(stored(me + ":" + stranger.pin, "Hi stranger here"));
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
    }

    private static boolean stored(String convKey, String text) {
        Cursor c = ChatDataStorage.queryMessagesByConvKey(convKey);
        try {
            while (c != null && c.moveToNext()) {
                if (text.equals(c.getString(c.getColumnIndex("message")))) {
                    return true;
                }
            }
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
