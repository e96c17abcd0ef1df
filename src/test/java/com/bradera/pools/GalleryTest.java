package com.bradera.pools;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradera.activity.ChatActivity;
import com.bradera.activity.FriendListActivity;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;
import com.bradera.service.FriendListStorage;
import com.bradera.service.Host;
import com.bradera.service.MessageRecord;
import com.dkm.imes.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

import server.StubClient;

/**
 * J20: a photo a friend sends me, and one I send in a chat, land in the gallery store and show in
 * the gallery the home menu opens, also under its private messages. Tapped, the photo opens its
 * chat; long-pressed, it opens in the viewer or its comments; the day's "view all" page lists it;
 * selected and deleted, it leaves the gallery and the store.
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
        ana.sendFile(CatfishService.getCatfishId(), 39, "harbour.png", png(), "The harbour at dawn");
        assertTrue("in the gallery store", host.runUntil(() -> count(com.bradera.gallery.GalleryDataStorage.queryAll()) > 0, 30000));
        withText(host.front().getWindow().getDecorView(), "Close").performClick();
        assertTrue(host.runUntil(() -> host.front() instanceof FriendListActivity, 5000));
        host.front().getWindow().getDecorView().findViewWithTag(R.id.gallery_menu).performClick();
        assertTrue("gallery shows it", host.runUntil(() -> host.front().getClass().getSimpleName().equals("GalleryMainActivity")
                && Host.visibleTexts(host.front()).contains("The harbour at dawn"), 10000));
        return host.front();
    }

    private static byte[] png() {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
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
    public void sentPhotoShows() throws Exception {
        host = Host.boot().signedIn("j20sent@example.org", "secret20", "Me");
        host.launch(20000);
        ana = StubClient.register(host.server, "ana.j20sent@example.org", "secret", "Ana");
        MessageRecord friend = new MessageRecord();
        friend.recipient = ana.pin;
        new FriendListStorage(host.service());
        FriendListStorage.insertFriend(friend);
        Activity home = host.front();
        home.startActivity(IntentRouter.createIntent(home, "com.bradera.ui.CHAT").putExtra("friendpin", ana.pin)
                .putExtra("friendname", "Ana"));
        assertTrue("chat", host.runUntil(() -> host.front() instanceof ChatActivity, 10000));
        Activity chat = host.front();
        host.run(1000);
        chat.findViewById(R.id.iv_chat_menu_attach_static).performClick();
        host.run(300);
        android.widget.GridView menu = chat.findViewById(R.id.gv_chat_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().getItemId(i) == R.id.photo_share_menu) {
                menu.performItemClick(null, i, R.id.photo_share_menu);
            }
        }
        assertTrue(host.runUntil(() -> inDialog(chat, R.id.galery_item) != null, 5000));
        inDialog(chat, R.id.galery_item).performClick();
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/jetty.png");
        photo.getParentFile().mkdirs();
        try (java.io.OutputStream out = new java.io.FileOutputStream(photo)) {
            out.write(png());
        }
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).getNextStartedActivity();
        shadowOf(chat).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(host.runUntil(() -> inDialog(chat, R.id.positif_btn) != null, 5000));
        ((android.widget.EditText) inDialog(chat, R.id.editText)).setText("The old jetty");
        inDialog(chat, R.id.positif_btn).performClick();
        assertTrue("in the gallery store", host.runUntil(() -> count(com.bradera.gallery.GalleryDataStorage.queryAll()) > 0, 30000));
        chat.startActivity(IntentRouter.createIntent(chat, "com.bradera.ui.GALLERYMAINACTIVITY"));
        assertTrue("gallery shows it", host.runUntil(() -> host.front().getClass().getSimpleName().equals("GalleryMainActivity")
                && Host.visibleTexts(host.front()).contains("The old jetty"), 10000));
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
