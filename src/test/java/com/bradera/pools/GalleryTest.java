package com.bradera.pools;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradera.activity.ChatActivity;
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

/**
 * J20: a photo a friend sends me lands in the gallery store and shows in the gallery the home menu
 * opens and under its private messages; tapped it opens its chat, long-pressed it opens in the viewer or its comments; the day's
 * "view all" page lists it; selected and deleted it leaves the gallery and the store.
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
        withText(host.front().getWindow().getDecorView(), "Close").performClick();
        assertTrue(host.runUntil(() -> host.front() instanceof FriendListActivity, 5000));
        host.front().getWindow().getDecorView().findViewWithTag(R.id.gallery_menu).performClick();
        assertTrue("gallery shows it", host.runUntil(() -> host.front().getClass().getSimpleName().equals("GalleryMainActivity")
                && Host.visibleTexts(host.front()).contains("The harbour at dawn"), 10000));
        return host.front();
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
    public void receivedPhotoShowsAndOpensItsChat() throws Exception {
        Activity gallery = galleryWithAnasPhoto("j20photo@example.org");
        gallery.findViewById(R.id.galleryItemLinearLayout).performClick();
        assertTrue("chat with Ana", host.runUntil(() -> host.front() instanceof ChatActivity
                && ana.pin.equals(host.front().getIntent().getStringExtra("friendpin"))
                && Host.visibleTexts(host.front()).contains("The harbour at dawn"), 10000));
    }

    @Test
    public void privateMessagesShowOnlyChatMedia() throws Exception {
        Activity gallery = galleryWithAnasPhoto("j20chats@example.org");
        gallery.findViewById(R.id.bt_private_message).performClick();
        assertTrue("chat media", host.runUntil(() -> host.front() != gallery
                && Host.visibleTexts(host.front()).containsAll(java.util.Arrays.asList("Gallery chat", "The harbour at dawn")), 10000));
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
        host.front().findViewById(R.id.galleryItemLinearLayout).performClick();
        assertTrue("chat with Ana", host.runUntil(() -> host.front() instanceof ChatActivity
                && ana.pin.equals(host.front().getIntent().getStringExtra("friendpin")), 10000));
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

    private static View inDialog(Activity a, int id) {
        for (android.app.Fragment f : a.getFragmentManager().getFragments()) {
            if (f instanceof android.app.DialogFragment && ((android.app.DialogFragment) f).getDialog() != null
                    && ((android.app.DialogFragment) f).getDialog().isShowing()) {
                View v = ((android.app.DialogFragment) f).getDialog().findViewById(id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
