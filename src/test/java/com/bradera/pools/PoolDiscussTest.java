package com.bradera.pools;

import static com.bradera.service.Host.count;
import static com.bradera.service.Host.inDialog;
import static com.bradera.service.Host.photo;
import static com.bradera.service.Host.pickerReturns;
import static com.bradera.service.Host.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.bradera.activity.SendViaActivity;
import com.bradera.customview.CFChatMenuView;
import com.dkm.imes.R;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;
import com.bradera.service.Host;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StubClient;

/**
 * A message typed in a pool discussion reaches the pool on the server, where its members read it; a member's post
 * that arrives while the pool list is open refreshes the list, so the discussion opened again follows her posts (a
 * long one too, left and opened again with no post between); a photo I post reaches the members whole and shows as a
 * photo once sent, and its link (even of a name with quotes) goes to the share screen.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PoolDiscussTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void messageReachesPool() throws Exception {
        StubClient ana = openPool("j18pool@example.org");
        CFChatMenuView input = (CFChatMenuView) host.front().findViewById(R.id.cf_cm_pool_discuss);
        input.setText("Bring the rods");
        input.findViewById(R.id.iv_chat_menu_send_static).performClick();

        assertTrue("in the pool", host.runUntil(() -> poolLog(ana).contains("Bring the rods"), 20000));
        assertTrue("its row on the screen", host.runUntil(() -> Host.withText(host.front().findViewById(R.id.lv_pool_discuss),
                "Bring the rods") != null && Host.withText(host.front().findViewById(R.id.lv_pool_discuss), "Bring the rods")
                .getGlobalVisibleRect(new android.graphics.Rect()), 10000));

        // back on the pool list, Ana writes; the discussion opened again follows her next posts
        backToPoolList();
        post(ana, "Who brings bait?", 500);
        host.run(5000);
        reopen();
        followsPosts(ana, "Ana's post", 4, 500);
    }

    @Test
    public void reopenedLongDiscussionFollowsNewPosts() throws Exception {
        StubClient ana = openPool("j18long@example.org");
        followsPosts(ana, "Plan", 9, 400);
        backToPoolList();
        host.run(2000);
        reopen();
        followsPosts(ana, "Ana's post", 4, 500);
    }

    @Test
    public void myPhotoShowsOnceSent() throws Exception {
        StubClient ana = openPool("j18photo@example.org");
        Activity discuss = host.front();
        postMyPhoto(discuss, "lake.png");

        assertTrue("members got it", host.runUntil(() -> poolLog(ana).contains("lake.png"), 30000));
        String file = poolLog(ana).replaceAll("(?s).*\"file:lake\\.png[^}]*\"dataseq\":(\\d+).*", "$1");
        assertTrue("they can fetch its bytes", ana.call("/getusrdata", "u", ana.pin, "f", CatfishService.getCatfishId(), "oq", file,
                "b", "0", "e", "99999").equals(new String(png(), java.nio.charset.StandardCharsets.UTF_8)));
        assertTrue("my photo shown as sent", host.runUntil(() -> showsMyPhoto(discuss), 10000));
        backToPoolList();
        reopen();
        assertTrue("again after reopening", host.runUntil(() -> showsMyPhoto(host.front()), 10000));
    }

    @Test
    public void myPhotosLinkGoesToTheShareScreen() throws Exception {
        openPool("j18slink@example.org");
        Activity discuss = host.front();
        File pier = postMyPhoto(discuss, "pier \"north\".png");
        assertTrue("my photo shown as sent", host.runUntil(() -> showsMyPhoto(discuss), 30000));
        ListView rows = (ListView) discuss.findViewById(R.id.lv_pool_discuss);
        int last = rows.getCount() - 1;
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(rows.getChildCount() - 1), last, 0);
        assertTrue("its menu", host.runUntil(() -> inDialog(discuss, R.id.slink_button) != null, 5000));
        inDialog(discuss, R.id.slink_button).performClick();
        assertTrue("the link's message", host.runUntil(() -> inDialog(discuss, R.id.positif_btn) != null, 5000));
        inDialog(discuss, R.id.positif_btn).performClick();

        assertTrue("share screen", host.runUntil(() -> host.front() instanceof SendViaActivity, 5000));
        JSONObject shared = new JSONObject(host.front().getIntent().getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(pier.getPath(), shared.getString("datapath"));
    }

    @Test
    public void aDamagedPictureAMemberPostsIsReportedReceived() throws Exception {
        StubClient ana = openPool("j18damaged@example.org");
        // cut short, so no thumbnail can be made of it
        String link = ana.shareFile("scan.png", java.util.Arrays.copyOf(png(), 30));
        String data = new JSONObject(ana.call("/getusrslinkinfo", "slink", link)).getJSONObject("success").getString("objsequence");
        ana.call("/cfrc_sendmessage", "userpin", ana.pin, "username", "Ana", "publisherpin", ana.pin, "objsequence", "1",
                "messagetype", "36", "message", "file:scan.png", "msgsequence", "600", "dataseq", data);
        assertTrue("received", host.runUntil(() -> Host.visibleTexts(host.front()).toString().contains("scan.png File received"), 20000));
    }

    /** My photo of that name, picked through the attach menu and sent to the pool. Returns its file. */
    private File postMyPhoto(Activity discuss, String name) throws Exception {
        host.attach(discuss, R.id.photo_share_menu);
        assertTrue(host.runUntil(() -> inDialog(discuss, R.id.galery_item) != null, 5000));
        inDialog(discuss, R.id.galery_item).performClick();
        File picked = photo(name);
        pickerReturns(discuss, picked);
        assertTrue(host.runUntil(() -> inDialog(discuss, R.id.positif_btn) != null, 5000));
        inDialog(discuss, R.id.positif_btn).performClick();
        return picked;
    }

    /** Signs in; Ana's pool reaches the phone and its discussion is opened from the pool list. Returns Ana. */
    private StubClient openPool(String email) throws Exception {
        host = Host.boot().signedIn(email, "secret18", "Me");
        Activity home = host.launch(20000);
        assertTrue("push channel open", host.runUntil(() -> CatfishService.pushExecutor != null
                && CatfishService.pushExecutor.socket != null && CatfishService.pushExecutor.socket.isConnected(), 20000));
        String me = CatfishService.getCatfishId();
        StubClient ana = StubClient.register(host.server, "ana." + email, "secret", "Ana");
        ana.call("/cfrc_create_nojoin", "userpin", ana.pin, "username", "Ana", "recipients", me,
                "title", "Fishing trip", "objsequence", "1", "message", "Saturday at six");

        assertTrue("invite stored", host.runUntil(() -> topics() > 0, 30000));
        home.startActivity(IntentRouter.createIntent(home, "com.bradera.ui.POOLLIST"));
        assertTrue("pool list shows the pool", host.runUntil(() -> host.front().getClass().getSimpleName()
                .equals("PoolListActivity") && Host.visibleTexts(host.front()).toString().contains("Fishing trip"), 30000));
        reopen();
        return ana;
    }

    /** Back from the discussion, once its last rows have settled, to the pool list. */
    private void backToPoolList() {
        host.run(1000);
        host.front().onBackPressed();
        assertTrue(host.runUntil(() -> host.front().getClass().getSimpleName().equals("PoolListActivity"), 10000));
    }

    /** From the pool list, the pool's row tapped: its discussion. */
    private void reopen() {
        ListView list = (ListView) host.front().findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        assertTrue("discussion open", host.runUntil(() -> host.front().getClass().getSimpleName()
                .equals("PoolDiscussActivity") && host.front().findViewById(R.id.cf_cm_pool_discuss) != null, 10000));
        host.run(2000);
    }

    /** Ana's next posts ("<prefix> 1" to "<prefix> count", sequences after the given one) each come into view. */
    private void followsPosts(StubClient ana, String prefix, int count, int sequence) throws java.io.IOException {
        for (int i = 1; i <= count; i++) {
            String text = prefix + " " + i;
            post(ana, text, sequence + i);
            assertTrue(text + " shows", host.runUntil(() -> Host.visibleTexts(host.front()).contains(text), 20000));
        }
    }

    /** A row of the discussion shows the blue picture, without progress or its cancel button. */
    private static boolean showsMyPhoto(Activity discuss) {
        ListView rows = (ListView) discuss.findViewById(R.id.lv_pool_discuss);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ImageView pic = (ImageView) rows.getChildAt(i).findViewById(R.id.ivContentPic);
            if (pic.isShown() && pic.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) pic.getDrawable()).getBitmap().getPixel(8, 8) == 0xff3366cc
                    && !rows.getChildAt(i).findViewById(R.id.btnCancelDownload).isShown()) {
                return !Host.visibleTexts(discuss).contains("0%");
            }
        }
        return false;
    }

    private static void post(StubClient ana, String text, int sequence) throws java.io.IOException {
        ana.call("/cfrc_sendmessage", "userpin", ana.pin, "username", "Ana", "publisherpin", ana.pin, "objsequence", "1",
                "messagetype", "1", "message", text, "msgsequence", String.valueOf(sequence));
    }

    private static String poolLog(StubClient ana) {
        try {
            return ana.call("/cfrc_getmessagesz", "userpin", ana.pin, "publisherpin", ana.pin, "objsequence", "1", "rdcounter", "0");
        } catch (java.io.IOException e) {
            return "";
        }
    }

    private static int topics() {
        return count(com.bradera.pool.PoolDataStorage.queryTopics());
    }
}
