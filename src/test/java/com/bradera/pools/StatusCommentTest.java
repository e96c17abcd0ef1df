package com.bradera.pools;

import static com.bradera.service.Host.inDialog;
import static com.bradera.service.Host.inbox;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.bradera.customview.CFChatMenuView;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;
import com.bradera.service.ChatDataStorage;
import com.bradera.service.DeliveryState;
import com.bradera.service.Host;
import com.dkm.imes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StubClient;

/**
 * A comment typed under a friend's status (opened by the status icon of the friend's row among
 * the friends screen's category members) reaches that friend, and so does a like on it; a
 * friend's comment under my status shows on my status comment screen, and a contact card a friend
 * shares there shows that contact's profile photo.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StatusCommentTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void commentReachesStatusOwner() throws Exception {
        host = Host.boot().signedIn("j14@example.org", "secret14", "Me");
        Activity home = host.launch(20000);
        StubClient ana = StubClient.register(host.server, "j14ana@example.org", "secret", "Ana");
        host.befriend(ana);
        host.openStatusComments(home, ana, "Gone fishing", "1234");
        CFChatMenuView input = (CFChatMenuView) host.front().findViewById(R.id.cf_cm_chat);
        input.setText("Nice picture");
        input.findViewById(R.id.iv_chat_menu_send_static).performClick();

        assertTrue("Ana got the comment", host.runUntil(() -> inbox(ana).contains("Nice picture"), 20000));

        // a long press on the comment offers Like, which reaches Ana too
        android.widget.ListView list = (android.widget.ListView) host.front().findViewById(android.R.id.list);
        assertTrue("comment listed", host.runUntil(() -> list.getChildCount() > 0
                && Host.visibleTexts(host.front()).contains("Nice picture"), 10000));
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        Activity screen = host.front();
        assertTrue(host.runUntil(() -> inDialog(screen, R.id.like_button) != null, 10000));
        inDialog(screen, R.id.like_button).performClick();
        assertTrue("Ana got the like", host.runUntil(() -> inbox(ana).contains("\"messagetype\":31"), 20000));

        // the stored like is marked sent once the server took it
        android.database.Cursor comment = (android.database.Cursor) list.getAdapter().getItem(0);
        String like = "scl:" + comment.getString(comment.getColumnIndex("senderpin")) + ":"
                + comment.getLong(comment.getColumnIndex("sequence")) + ":" + CatfishService.getCatfishId();
        assertTrue("like marked sent", host.runUntil(() -> {
            try (android.database.Cursor c = ChatDataStorage.queryMessagesByConvKey(like)) {
                return c.moveToFirst() && c.getInt(c.getColumnIndex("deliverystatus")) == DeliveryState.SENT.ordinal();
            }
        }, 10000));
    }

    @Test
    public void friendsCommentShowsUnderMyStatus() throws Exception {
        commentOfAnaShows("j14mine", null);
    }

    @Test
    public void friendsCommentShowsInAThemeWithoutBubble() throws Exception {
        // the chosen theme has no bubble_selector drawable
        commentOfAnaShows("j14theme", "com.bradera.theme.plain");
    }

    @Test
    public void contactCardUnderMyStatusShowsThePhotoOfThatContact() throws Exception {
        host = Host.boot().signedIn("j14card@example.org", "secret14", "Me");
        Activity home = host.launch(20000);
        String me = CatfishService.getCatfishId();
        StubClient ana = StubClient.register(host.server, "j14cardana@example.org", "secret", "Ana");
        StubClient bo = StubClient.register(host.server, "j14cardbo@example.org", "secret", "Bo");
        // Bo has a profile photo
        byte[] png = Host.png();
        java.net.HttpURLConnection up = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:"
                + host.server.mainPort() + "/updatephoto?u=" + bo.pin + "&b=0&p=" + png.length).openConnection();
        up.setRequestMethod("POST");
        up.setDoOutput(true);
        up.getOutputStream().write(png);
        assertTrue(up.getResponseCode() == 200);
        bo.call("/photocomplete", "userpin", bo.pin);
        CatfishService.getPreferenceStore().edit().putLong("userstatus_seq", 5678L).commit();
        host.befriend(ana);

        // Ana shares Bo's contact under my status
        ana.call("/friendlistbcast", "u", ana.pin, "r", me, "mt", "48", "m",
                "{\"contacts\":[{\"pin\":\"" + bo.pin + "\",\"name\":\"Bo\"}],\"count\":\"1\"}", "mq", "89",
                "un", "Ana", "oq", "5678", "ow", me);
        java.io.File photo = new java.io.File(com.bradera.media.PhotoStorage.getImageDir(), "img" + bo.pin + ".jpg");
        assertTrue("Bo's photo stored", host.runUntil(photo::exists, 20000));
        assertTrue(java.util.Arrays.equals(png, java.nio.file.Files.readAllBytes(photo.toPath())));

        Intent open = IntentRouter.createIntent(home, "com.bradera.ui.STATUSCOMMENT");
        open.putExtra("userpin", me).putExtra("username", "Me").putExtra("userstatusseq", 5678L);
        home.startActivity(open);
        assertTrue(host.runUntil(() -> host.front().getClass().getSimpleName().equals("StatusCommentActivity"), 10000));
        // the card shows the photo, no longer the loading picture
        assertTrue("card shows Bo's photo", host.runUntil(() -> {
            android.widget.ImageView card = host.front().findViewById(R.id.received_image);
            return card != null && card.isShown() && card.getDrawable() != null
                    && !card.getDrawable().getClass().getSimpleName().equals("AsyncDrawable");
        }, 20000));
    }

    private void commentOfAnaShows(String account, String themePackage) throws Exception {
        host = Host.boot().signedIn(account + "@example.org", "secret14", "Me");
        Activity home = host.launch(20000);
        String me = CatfishService.getCatfishId();
        StubClient ana = StubClient.register(host.server, account + "ana@example.org", "secret", "Ana");
        // my status is number 5678; Ana is my friend
        CatfishService.getPreferenceStore().edit().putLong("userstatus_seq", 5678L).commit();
        if (themePackage != null) {
            PackageInfo theme = new PackageInfo();
            theme.packageName = themePackage;
            theme.applicationInfo = new ApplicationInfo();
            theme.applicationInfo.packageName = themePackage;
            shadowOf(host.app.getPackageManager()).installPackage(theme);
            CatfishService.getPreferenceStore().edit().putString("theme", themePackage).commit();
        }
        host.befriend(ana);
        Intent open = IntentRouter.createIntent(home, "com.bradera.ui.STATUSCOMMENT");
        open.putExtra("userpin", me).putExtra("username", "Me").putExtra("userstatusseq", 5678L);
        home.startActivity(open);
        assertTrue(host.runUntil(() -> host.front().getClass().getSimpleName().equals("StatusCommentActivity"), 10000));
        host.run(2000);

        // what Ana's phone sends when she comments under my status
        ana.call("/friendlistbcast", "u", ana.pin, "r", me, "mt", "24", "m", "Where is this?", "mq", "88",
                "un", "Ana", "oq", "5678", "ow", me);

        assertTrue("shown", host.runUntil(() -> Host.visibleTexts(host.front()).contains("Where is this?"), 20000));
    }
}
