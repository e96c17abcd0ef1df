package com.bradera.friends;

import static com.bradera.service.Host.inDialog;
import static com.bradera.service.Host.inbox;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;

import com.bradera.activity.NicMessageActivity;
import com.bradera.activity.NicMessageChildActivity;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;
import com.bradera.service.ChatDataStorage;
import com.bradera.service.Host;
import com.bradera.service.MessageRecord;
import com.dkm.imes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StubClient;

/**
 * A NIC message from someone who is not a friend is announced, shows in the NIC message list
 * and its thread; blacklisting the sender there puts them in the blacklist.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NicMessageTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void nicMessageShowsAndTheSenderIsBlacklisted() throws Exception {
        host = Host.boot().signedIn("j17@example.org", "secret17", "Me");
        host.launch(20000);
        StubClient ana = StubClient.register(host.server, "j17ana@example.org", "secret", "Ana");
        ana.send(CatfishService.getCatfishId(), 71, "{\"message\":\"Hello stranger\",\"sendername\":\"Ana\"}");

        // The user taps the notification of the new NIC message.
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("notified", host.runUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty(), 20000));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        host.front().startActivity(shadowOf(n.contentIntent).getSavedIntent());
        assertTrue("NIC messages", host.runUntil(() -> host.front() instanceof NicMessageActivity, 10000));
        Activity list = host.front();
        ListView items = list.findViewById(R.id.lv_nicmessage);
        assertTrue("listed " + Host.visibleTexts(list), host.runUntil(() -> items.getChildCount() > 0
                && Host.visibleTexts(list).stream().anyMatch(t -> t.contains("Hello stranger")), 10000));

        items.getChildAt(0).findViewById(R.id.llRoot).performClick();
        assertTrue("thread", host.runUntil(() -> host.front() instanceof NicMessageChildActivity, 10000));
        Activity thread = host.front();
        assertTrue("thread shows it " + Host.visibleTexts(thread), host.runUntil(() ->
                Host.visibleTexts(thread).stream().anyMatch(t -> t.contains("Hello stranger")), 10000));

        // Menu, "Blacklist", Yes: the sender lands in the blacklist.
        thread.findViewById(R.id.ib_menu).performClick();
        ListView menu = shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.listView1);
        assertTrue("menu shown", host.runUntil(() -> menu.getChildCount() > 0, 5000));
        menu.getChildAt(0).performClick();
        assertTrue("confirm", host.runUntil(() -> inDialog(thread, R.id.yes_button) != null, 5000));
        inDialog(thread, R.id.yes_button).performClick();
        assertTrue("blacklisted", host.runUntil(() -> blacklisted(ana.pin), 10000));
    }

    @Test
    public void aNicMessageReachesItsRecipient() throws Exception {
        host = Host.boot().signedIn("j17s@example.org", "secret17", "Me");
        host.launch(20000);
        String me = CatfishService.getCatfishId();
        StubClient ana = StubClient.register(host.server, "j17sana@example.org", "secret", "Ana");
        Activity home = host.front();
        home.startActivity(IntentRouter.createIntent(home, "com.bradera.NicMessageActivity"));
        assertTrue("NIC messages", host.runUntil(() -> host.front() instanceof NicMessageActivity, 10000));
        Activity list = host.front();
        host.run(500);

        list.findViewById(R.id.ib_nicmessage_new).performClick();
        ((EditText) list.findViewById(R.id.et_nicmessage_recipientnic)).setText(ana.pin);
        ((EditText) list.findViewById(R.id.et_nicmessage_message)).setText("Ahoy");
        list.findViewById(R.id.bt_nicmessage_send).performClick();

        StringBuilder seen = new StringBuilder();
        assertTrue("in Ana's inbox " + seen, host.runUntil(() -> seen.append(inbox(ana)).indexOf(
                "\"messagetype\":71,\"sender\":\"" + me + "\"") >= 0 && seen.indexOf("Ahoy") >= 0, 20000));
    }

    @Test
    public void aBlacklistedSenderIsNotListed() throws Exception {
        host = Host.boot().signedIn("j17b@example.org", "secret17", "Me");
        host.launch(20000);
        String me = CatfishService.getCatfishId();
        StubClient ana = StubClient.register(host.server, "j17bana@example.org", "secret", "Ana");
        StubClient bob = StubClient.register(host.server, "j17bbob@example.org", "secret", "Bob");
        MessageRecord blocked = new MessageRecord();
        blocked.pin = ana.pin;
        new ChatDataStorage(host.service()).storeIgnoredNic(blocked);

        ana.send(me, 71, "{\"message\":\"Spam\",\"sendername\":\"Ana\"}");
        bob.send(me, 71, "{\"message\":\"Hi there\",\"sendername\":\"Bob\"}");
        Activity home = host.front();
        home.startActivity(IntentRouter.createIntent(home, "com.bradera.NicMessageActivity"));
        assertTrue("NIC messages", host.runUntil(() -> host.front() instanceof NicMessageActivity, 10000));
        Activity list = host.front();
        assertTrue("Bob listed", host.runUntil(() -> Host.visibleTexts(list).stream().anyMatch(t -> t.contains("Hi there")), 20000));
        assertFalse("Ana not listed " + Host.visibleTexts(list),
                Host.visibleTexts(list).stream().anyMatch(t -> t.contains("Spam")));
    }

    private static boolean blacklisted(String pin) {
        try (Cursor c = ChatDataStorage.queryIgnoredNics()) {
            while (c != null && c.moveToNext()) {
                if (pin.equals(c.getString(c.getColumnIndex("userpin")))) {
                    return true;
                }
            }
            return false;
        }
    }
}
