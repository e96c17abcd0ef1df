package com.bradera.pools;

import static com.bradera.service.Host.count;
import static com.bradera.service.Host.inDialog;
import static com.bradera.service.Host.photo;
import static com.bradera.service.Host.pickerReturns;
import static com.bradera.service.Host.png;
import static com.bradera.service.Host.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import com.bradera.activity.ChatActivity;
import com.bradera.activity.FriendListActivity;
import com.bradera.activity.SendViaActivity;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;
import com.bradera.service.Host;
import com.dkm.imes.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;

import server.StubClient;

/**
 * A photo a friend sends me, and one I send in a chat, land in the gallery store and show in
 * the gallery the home menu opens, also under its private messages. Tapped, the photo opens its
 * chat; long-pressed, it opens in the viewer or its comments; the day's "view all" page lists it,
 * and long-pressed there shares my photo's link; selected and deleted, it leaves the gallery and the store.
 */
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
        host.befriend(ana);
        ana.sendFile(CatfishService.getCatfishId(), 39, "harbour.png", png(), "The harbour at dawn");
        assertTrue("in the gallery store", host.runUntil(() -> count(com.bradera.gallery.GalleryDataStorage.queryAll()) > 0, 30000));
        withText(host.front().getWindow().getDecorView(), "Close").performClick();
        assertTrue(host.runUntil(() -> host.front() instanceof FriendListActivity, 5000));
        host.front().getWindow().getDecorView().findViewWithTag(R.id.gallery_menu).performClick();
        assertTrue("gallery shows it", host.runUntil(() -> host.front().getClass().getSimpleName().equals("GalleryMainActivity")
                && Host.visibleTexts(host.front()).contains("The harbour at dawn"), 10000));
        return host.front();
    }

    @Test
    public void photosOfTwoDaysGetTwoHeaders() throws Exception {
        host = Host.boot().signedIn("j20days@example.org", "secret20", "Me");
        host.launch(20000);
        ana = StubClient.register(host.server, "ana.j20days@example.org", "secret", "Ana");
        host.befriend(ana);
        ana.sendFile(CatfishService.getCatfishId(), 39, "harbour.png", png(), "The harbour at dawn");
        ana.sendFile(CatfishService.getCatfishId(), 39, "jetty.png", png(), "The old jetty");
        assertTrue("in the gallery store", host.runUntil(() -> count(com.bradera.gallery.GalleryDataStorage.queryAll()) > 1, 30000));
        // The two photos were taken on 3 January and 2 February 2024.
        android.database.Cursor c = com.bradera.gallery.GalleryDataStorage.queryAll();
        long[] days = { new java.util.GregorianCalendar(2024, 0, 3, 12, 0).getTimeInMillis(),
                new java.util.GregorianCalendar(2024, 1, 2, 12, 0).getTimeInMillis() };
        for (int i = 0; i < 2 && c.moveToPosition(i); i++) {
            com.bradera.service.MessageRecord r = new com.bradera.service.MessageRecord();
            r.sentTime = c.getLong(c.getColumnIndex("sequence"));
            r.queuedTime = days[i];
            assertTrue(com.bradera.gallery.GalleryDataStorage.updateRecord(r));
        }
        c.close();
        withText(host.front().getWindow().getDecorView(), "Close").performClick();
        assertTrue(host.runUntil(() -> host.front() instanceof FriendListActivity, 5000));
        host.front().getWindow().getDecorView().findViewWithTag(R.id.gallery_menu).performClick();
        assertTrue("gallery shows it", host.runUntil(() -> host.front().getClass().getSimpleName().equals("GalleryMainActivity")
                && Host.visibleTexts(host.front()).contains("02-02-2024"), 10000));
        // Scrolled down, the list has a second header, for 3 January.
        android.widget.ListView list = host.front().findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        android.view.View second = list.getAdapter().getView(1, null, list);
        assertTrue("second header", withText(second, "03-01-2024") != null);
    }

    @Test
    public void receivedPhotoShowsAndOpensItsChat() throws Exception {
        Activity gallery = galleryWithAnasPhoto("j20photo@example.org");
        gallery.findViewById(R.id.galleryItemLinearLayout).performClick();
        assertTrue("chat with Ana", host.runUntil(() -> host.front() instanceof ChatActivity
                && ana.pin.equals(host.front().getIntent().getStringExtra("friendpin"))
                && Host.visibleTexts(host.front()).contains("The harbour at dawn"), 10000));
    }

    /** Signed in with Ana as a friend; my photo with that caption is sent in her chat; the gallery is opened. */
    private Activity galleryWithMyPhoto(String email, File picked, String caption) throws Exception {
        host = Host.boot().signedIn(email, "secret20", "Me");
        host.launch(20000);
        ana = StubClient.register(host.server, "ana." + email, "secret", "Ana");
        host.befriend(ana);
        host.openChat(ana.pin, "Ana");
        Activity chat = host.front();
        host.run(1000);
        host.attach(chat, R.id.photo_share_menu);
        assertTrue(host.runUntil(() -> inDialog(chat, R.id.galery_item) != null, 5000));
        inDialog(chat, R.id.galery_item).performClick();
        pickerReturns(chat, picked);
        assertTrue(host.runUntil(() -> inDialog(chat, R.id.positif_btn) != null, 5000));
        ((android.widget.EditText) inDialog(chat, R.id.editText)).setText(caption);
        inDialog(chat, R.id.positif_btn).performClick();
        assertTrue("in the gallery store", host.runUntil(() -> count(com.bradera.gallery.GalleryDataStorage.queryAll()) > 0, 30000));
        chat.startActivity(IntentRouter.createIntent(chat, "com.bradera.ui.GALLERYMAINACTIVITY"));
        assertTrue("gallery shows it", host.runUntil(() -> host.front().getClass().getSimpleName().equals("GalleryMainActivity")
                && Host.visibleTexts(host.front()).contains(caption), 10000));
        return host.front();
    }

    @Test
    public void sentPhotoShows() throws Exception {
        galleryWithMyPhoto("j20sent@example.org", photo("jetty.png"), "The old jetty");
    }

    @Test
    public void sentPhotosLinkGoesToTheShareScreen() throws Exception {
        File pier = photo("pier \"north\".png");
        Activity gallery = galleryWithMyPhoto("j20slink@example.org", pier, "The pier");
        assertTrue("its link in the gallery store", host.runUntil(() -> stored("slink") != null, 30000));
        gallery.findViewById(R.id.tv_viewAll).performClick();
        assertTrue("view all", host.runUntil(() -> host.front().getClass().getSimpleName().equals("GalleryViewAllItemGroupActivity")
                && Host.visibleTexts(host.front()).contains("The pier"), 10000));
        Activity viewAll = host.front();
        viewAll.findViewById(R.id.galleryItemLinearLayout).performLongClick();
        assertTrue("item menu", host.runUntil(() -> inDialog(viewAll, R.id.bt_fizzlink) != null, 5000));
        inDialog(viewAll, R.id.bt_fizzlink).performClick();
        assertTrue("share screen", host.runUntil(() -> host.front() instanceof SendViaActivity, 5000));
        JSONObject shared = new JSONObject(host.front().getIntent().getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(pier.getPath(), shared.getString("imagepath"));
    }

    /** That column of the gallery store's first row (null while there is none). */
    private static String stored(String column) {
        Cursor c = com.bradera.gallery.GalleryDataStorage.queryAll();
        try {
            return c != null && c.moveToFirst() ? c.getString(c.getColumnIndex(column)) : null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Test
    public void privateMessagesShowOnlyChatMedia() throws Exception {
        Activity gallery = galleryWithAnasPhoto("j20chats@example.org");
        gallery.findViewById(R.id.bt_private_message).performClick();
        assertTrue("chat media", host.runUntil(() -> host.front() != gallery
                && Host.visibleTexts(host.front()).containsAll(java.util.Arrays.asList("Chat photos", "The harbour at dawn")), 10000));
    }

    @Test
    public void longPressOpensThePhoto() throws Exception {
        Activity gallery = galleryWithAnasPhoto("j20open@example.org");
        gallery.findViewById(R.id.galleryItemLinearLayout).performLongClick();
        assertTrue("item menu", host.runUntil(() -> inDialog(gallery, R.id.bt_open) != null, 5000));
        inDialog(gallery, R.id.bt_open).performClick();
        assertTrue("photo viewer", host.runUntil(() -> host.front().getClass().getSimpleName().equals("ProfilePhotoView")
                && String.valueOf(host.front().getIntent().getStringExtra("filepath")).endsWith("harbour.png"), 10000));
    }

    @Test
    public void longPressCommentOpensItsComments() throws Exception {
        Activity gallery = galleryWithAnasPhoto("j20comment@example.org");
        gallery.findViewById(R.id.galleryItemLinearLayout).performLongClick();
        assertTrue("item menu", host.runUntil(() -> inDialog(gallery, R.id.bt_obj_comment) != null, 5000));
        inDialog(gallery, R.id.bt_obj_comment).performClick();
        assertTrue("comments", host.runUntil(() -> "com.bradera.ui.OBJECTCOMMENTVIEW".equals(host.front().getIntent().getAction())
                && ana.pin.equals(host.front().getIntent().getStringExtra("objowner")), 10000));
    }

    @Test
    public void viewAllListsTheDaysPhoto() throws Exception {
        Activity gallery = galleryWithAnasPhoto("j20viewall@example.org");
        gallery.findViewById(R.id.tv_viewAll).performClick();
        assertTrue("view all", host.runUntil(() -> host.front().getClass().getSimpleName().equals("GalleryViewAllItemGroupActivity")
                && Host.visibleTexts(host.front()).contains("The harbour at dawn"), 10000));
    }

    @Test
    public void deletedPhotoLeavesTheGallery() throws Exception {
        Activity gallery = galleryWithAnasPhoto("j20delete@example.org");
        gallery.findViewById(R.id.ib_multi_select).performClick();
        host.run(300);
        gallery.findViewById(R.id.galleryItemLinearLayout).performClick();
        host.run(300);
        gallery.findViewById(R.id.bt_delete).performClick();
        assertTrue("confirm", host.runUntil(() -> inDialog(gallery, R.id.bt_yes) != null, 5000));
        inDialog(gallery, R.id.bt_yes).performClick();
        assertTrue("gone", host.runUntil(() -> !Host.visibleTexts(gallery).contains("The harbour at dawn")
                && count(com.bradera.gallery.GalleryDataStorage.queryAll()) == 0, 10000));
    }
}
