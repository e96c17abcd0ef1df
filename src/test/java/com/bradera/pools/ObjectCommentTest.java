package com.bradera.pools;

import static com.bradera.service.Host.inDialog;
import static com.bradera.service.Host.inbox;
import static com.bradera.service.Host.photo;
import static com.bradera.service.Host.pickerReturns;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bradera.service.CatfishService;
import com.bradera.service.ChatDataStorage;
import com.bradera.service.MessageType;
import com.bradera.service.Host;
import com.dkm.imes.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StubClient;

/**
 * A comment typed on the object comment screen (opened by action OBJECTCOMMENTVIEW, as a status
 * comment row's or a pool item's comment button opens it) reaches the owner of the status, or the
 * pool of a pool object, as typed when it goes out again after failed sends.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ObjectCommentTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void objectCommentReachesOwner() throws Exception {
        host = Host.boot().signedIn("j14obj@example.org", "secret14", "Me");
        Activity home = host.launch(20000);
        StubClient ana = StubClient.register(host.server, "j14objana@example.org", "secret", "Ana");
        host.befriend(ana);
        Activity screen = host.openStatusComments(home, ana, "Sunset at the pier", "5550");

        // a photo under her status, then that row's object comment
        host.attach(screen, R.id.photo_share_menu);
        assertTrue(host.runUntil(() -> inDialog(screen, R.id.galery_item) != null, 5000));
        inDialog(screen, R.id.galery_item).performClick();
        pickerReturns(screen, photo("pier.png"));
        assertTrue(host.runUntil(() -> inDialog(screen, R.id.positif_btn) != null, 5000));
        inDialog(screen, R.id.positif_btn).performClick();
        StringBuilder seen = new StringBuilder();
        assertTrue("Ana got the photo", host.runUntil(() -> seen.append(inbox(ana)).indexOf("\"messagetype\":19") >= 0, 30000));
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        assertTrue(host.runUntil(() -> {
            if (list.getChildCount() > 0) {
                list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
            }
            return inDialog(screen, R.id.objcomment_button) != null
                    && inDialog(screen, R.id.objcomment_button).getVisibility() == View.VISIBLE;
        }, 20000));
        inDialog(screen, R.id.objcomment_button).performClick();
        assertTrue(host.runUntil(() -> host.front().getClass().getSimpleName().equals("ObjectCommentView"), 10000));
        Activity object = host.front();
        host.run(2000);
        for (String comment : new String[] { "Lovely colours", "Where is it?" }) {
            ((EditText) object.findViewById(R.id.user_message)).setText(comment);
            object.findViewById(R.id.send_button).performClick();
            host.run(1000);
        }

        assertTrue("Ana got both", host.runUntil(() -> seen.append(inbox(ana)).indexOf("Lovely colours") >= 0
                && seen.indexOf("Where is it?") >= 0, 20000));
    }

    @Test
    public void objectCommentInAPoolLandsInThePool() throws Exception {
        StubClient ana = openPoolObject("j14objpool@example.org");
        send("Great light");

        assertTrue("in the pool", host.runUntil(() -> poolLog(ana).contains("Great light"), 20000));
    }

    @Test
    public void aPoolCommentSentAgainAfterAFailureIsWrappedOnce() throws Exception {
        StubClient ana = openPoolObject("j14objretry@example.org");
        // the comment goes out while its server hangs up on every call, then once it answers again
        AtomicBoolean down = new AtomicBoolean(true);
        AtomicInteger hungUp = new AtomicInteger();
        ServerSocket relay = relay(down, hungUp);
        Field current = CatfishService.class.getDeclaredField("currentServerHost");
        current.setAccessible(true);
        Object server = current.get(null);
        current.set(null, "127.0.0.1:" + relay.getLocalPort());
        send("Great light");
        current.set(null, server);
        assertTrue("failed", host.runUntil(() -> hungUp.get() >= 6, 20000));
        host.run(2000);
        down.set(false);
        send("Thanks");

        assertTrue("in the pool, wrapped once", host.runUntil(() -> poolLog(ana).contains("Thanks")
                && poolLog(ana).contains("{\\\"message\\\":\\\"Great light\\\""), 20000));
        relay.close();
    }

    @Test
    public void aCommentDeliveredTwiceIsStoredOnce() throws Exception {
        host = Host.boot().signedIn("j14twice@example.org", "secret14", "Me");
        host.launch(20000);
        String me = CatfishService.getCatfishId();
        StubClient ana = StubClient.register(host.server, "j14twiceana@example.org", "secret", "Ana");
        // Ana's comment on my status arrives, then the same comment (same sequence) again.
        for (int i = 1; i <= 2; i++) {
            ana.call("/friendlistbcast", "u", ana.pin, "un", "Ana", "mt", String.valueOf(MessageType.OBJECTCOMMENT.ordinal()),
                    "r", me, "m", "Nice view", "mq", "4242", "oq", "6060", "ow", me);
            String fetched = me + " fetched 1 message(s)";
            int n = i;
            assertTrue("comment fetched", host.runUntil(() -> host.server.log().split(java.util.regex.Pattern.quote(fetched), -1).length > n, 20000));
            host.run(1000);
        }

        Cursor stored = ChatDataStorage.queryObjectComments("oc:" + me + ":6060");
        assertEquals("stored once", 1, stored.getCount());
        stored.close();
    }

    /** Signs in; Ana's pool reaches the server and the comment screen of one of its objects opens. Returns Ana. */
    private StubClient openPoolObject(String email) throws Exception {
        host = Host.boot().signedIn(email, "secret14", "Me");
        Activity home = host.launch(20000);
        StubClient ana = StubClient.register(host.server, "ana." + email, "secret", "Ana");
        ana.call("/cfrc_create_nojoin", "userpin", ana.pin, "username", "Ana", "recipients",
                CatfishService.getCatfishId(), "title", "Photo club", "objsequence", "9", "message", "Weekly");
        Intent open = new Intent("com.bradera.ui.OBJECTCOMMENTVIEW").putExtra("message", "Harbour at dawn")
                .putExtra("objowner", ana.pin).putExtra("objsequence", 7770L).putExtra("statusOwner", ana.pin)
                .putExtra("fromwhere", "pool").putExtra("publisherpin", ana.pin).putExtra("publishersequence", "9");
        home.startActivityForResult(open, 18);
        assertTrue(host.runUntil(() -> host.front().getClass().getSimpleName().equals("ObjectCommentView"), 10000));
        host.run(2000);
        return ana;
    }

    private void send(String comment) {
        ((EditText) host.front().findViewById(R.id.user_message)).setText(comment);
        host.front().findViewById(R.id.send_button).performClick();
    }

    /** A loopback port that hangs up on each call while down, else hands it on to the stand-in. */
    private ServerSocket relay(AtomicBoolean down, AtomicInteger hungUp) throws IOException {
        ServerSocket relay = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!relay.isClosed()) {
                try {
                    Socket in = relay.accept();
                    if (down.get()) {
                        in.close();
                        hungUp.incrementAndGet();
                        continue;
                    }
                    Socket out = new Socket(InetAddress.getLoopbackAddress(), host.server.mainPort());
                    daemon(() -> pipe(in, out));
                    daemon(() -> pipe(out, in));
                } catch (IOException e) {
                    return;
                }
            }
        });
        return relay;
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side closed
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    private static String poolLog(StubClient ana) {
        try {
            return ana.call("/cfrc_getmessagesz", "userpin", ana.pin, "publisherpin", ana.pin, "objsequence", "9",
                    "rdcounter", "0");
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
