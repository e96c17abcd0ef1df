package com.bradera.service;

import static com.bradera.service.Host.inbox;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.PowerManager;

import com.bradera.app.ServerMessageView;
import com.dkm.imes.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlarmManager;

import server.StubClient;

/**
 * A chat message that a friend's phone sends through the server reaches this phone in the
 * background: the push doorbell rings, the inbox poll fetches it, it is stored and notified, and
 * the sender gets its delivered status; a fetch alarm during a poll leaves the CPU free to sleep.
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
        host.befriend(ana);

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

    @Test
    public void aServerMessageIsStoredAndNotified() throws Exception {
        host = Host.boot().signedIn("j7srv@example.org", "secret7", "Me");
        host.launch(20000);
        assertTrue(host.runUntil(() -> CatfishService.getCatfishId() != null, 20000));
        host.leave();
        String me = CatfishService.getCatfishId();
        StubClient team = StubClient.register(host.server, "j7team@example.org", "secret", "Bradera Team");

        team.send(me, MessageType.SERVER_MESSAGE.ordinal(), "Maintenance at midnight");

        assertTrue("stored", host.runUntil(() -> serverMessage("Maintenance at midnight"), 20000));
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("notified", host.runUntil(() -> shadowOf(nm).getNotification(CatfishService.serverMessageNotifyId) != null, 5000));
        host.befriend(team);
        assertTrue("poll ended", host.runUntil(() -> Host.pendingPolls() == 0, 20000));
        team.sendMessage(me, "Done, all fine");
        assertTrue("still running", host.runUntil(() -> stored(me + ":" + team.pin, "Done, all fine"), 20000));

        // A second announcement; the user taps the notification: home opens and shows both.
        assertTrue("poll ended", host.runUntil(() -> Host.pendingPolls() == 0, 20000));
        team.send(me, MessageType.SERVER_MESSAGE.ordinal(), "Back online at one");
        assertTrue("second stored", host.runUntil(() -> serverMessage("Back online at one"), 20000));
        shadowOf(nm).getNotification(CatfishService.serverMessageNotifyId).contentIntent.send();
        assertTrue("both listed", host.runUntil(() -> host.front() instanceof ServerMessageView
                && Host.visibleTexts(host.front()).containsAll(List.of("Maintenance at midnight", "Back online at one")), 10000));
    }

    @Test
    public void afterTheChatsWereReadANewMessageCountsOne() throws Exception {
        host = Host.boot().signedIn("j7count@example.org", "secret7", "Me");
        host.launch(20000);
        assertTrue("push channel open", host.runUntil(() -> CatfishService.pushExecutor != null
                && CatfishService.pushExecutor.socket != null && CatfishService.pushExecutor.socket.isConnected(), 20000));
        String me = CatfishService.getCatfishId();
        StubClient ana = StubClient.register(host.server, "j7countana@example.org", "secret", "Ana");
        StubClient bob = StubClient.register(host.server, "j7countbob@example.org", "secret", "Bob");
        host.leave();
        host.befriend(ana);
        host.befriend(bob);
        ana.sendMessage(me, "Hi from Ana");
        bob.sendMessage(me, "Hi from Bob");
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        String twoChats = " " + host.app.getString(R.string.from) + " 2 " + host.app.getString(R.string.conversation);
        assertTrue("two chats notified", host.runUntil(() -> chatNotification(nm).endsWith(twoChats), 20000));

        host.launch(20000);
        host.openChat(ana.pin, "Ana");
        host.run(1000);
        host.leave();
        ana.sendMessage(me, "One more");

        assertTrue("notified", host.runUntil(() -> !chatNotification(nm).isEmpty(), 20000));
        assertEquals("1 " + host.app.getString(R.string.newmessageticker), chatNotification(nm));
    }

    @Test
    public void aMessageOfATypeThisAppLacksLosesNoneOfTheOthers() throws Exception {
        host = Host.boot().signedIn("j7newtype@example.org", "secret7", "Me");
        host.launch(20000);
        assertTrue("push channel open", host.runUntil(() -> CatfishService.pushExecutor != null
                && CatfishService.pushExecutor.socket != null && CatfishService.pushExecutor.socket.isConnected(), 20000));
        host.leave();
        String me = CatfishService.getCatfishId();
        StubClient ana = StubClient.register(host.server, "j7newtypeana@example.org", "secret", "Ana");
        host.befriend(ana);

        // a newer app's message type and a text wait in the same inbox poll
        host.server.refuse("getmsgtrz");
        ana.sendMessage(me, "Hello from Ana");
        ana.send(me, MessageType.values().length + 1, "{}");
        host.server.refuse("");
        ana.sendMessage(me, "Are you there?");

        assertTrue("stored", host.runUntil(() -> stored(me + ":" + ana.pin, "Hello from Ana")
                && stored(me + ":" + ana.pin, "Are you there?"), 20000));
    }

    @Test
    public void aFetchAlarmDuringAPollLeavesNoWakeLockHeld() throws Exception {
        host = Host.boot().signedIn("j7lock@example.org", "secret7", "Me");
        host.launch(20000);
        assertTrue("push channel open", host.runUntil(() -> CatfishService.pushExecutor != null
                && CatfishService.pushExecutor.socket != null && CatfishService.pushExecutor.socket.isConnected(), 20000));
        host.leave();
        String me = CatfishService.getCatfishId();
        StubClient ana = StubClient.register(host.server, "j7lockana@example.org", "secret", "Ana");
        host.befriend(ana);
        assertTrue("poll ended", host.runUntil(() -> Host.pendingPolls() == 0, 20000));
        Field f = CatfishService.class.getDeclaredField("cpuWakeLock");
        f.setAccessible(true);
        PowerManager.WakeLock cpu = (PowerManager.WakeLock) f.get(null);

        // the doorbell rings for each of Ana's messages and the scheduled fetch alarm falls due with them
        ana.sendMessage(me, "Hello");
        ana.sendMessage(me, "Still awake?");
        Thread.sleep(2000);
        AlarmManager am = (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (a.operation != null && "com.bradera.alarm.CATFISH_SCHEDULED_GETMESSAGES".equals(
                    shadowOf(a.operation).getSavedIntent().getAction())) {
                shadowOf(am).fireAlarm(a);
            }
        }

        assertTrue("stored", host.runUntil(() -> stored(me + ":" + ana.pin, "Still awake?"), 20000));
        assertTrue("poll ended", host.runUntil(() -> Host.pendingPolls() == 0, 20000));
        host.run(1000);
        assertFalse("CPU wake lock released", cpu.isHeld());
    }

    /** The text of the new-message notification ("" while there is none). */
    private static String chatNotification(NotificationManager nm) {
        android.app.Notification n = shadowOf(nm).getNotification(CatfishService.chatNotifyId);
        return n == null ? "" : String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
    }

    private boolean serverMessage(String text) {
        new ServerMessageStorage(host.app);
        return holds(ServerMessageStorage.queryServerMessages(), text);
    }

    private static boolean stored(String convKey, String text) {
        return holds(ChatDataStorage.queryMessagesByConvKey(convKey), text);
    }

    /** Whether a row's message is that text; closes the cursor. */
    private static boolean holds(Cursor c, String text) {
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
