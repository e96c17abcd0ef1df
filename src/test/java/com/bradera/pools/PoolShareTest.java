package com.bradera.pools;

import static com.bradera.service.Host.count;
import static com.bradera.service.Host.inDialog;
import static com.bradera.service.Host.inbox;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;
import com.bradera.service.Host;
import com.dkm.imes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StubClient;

/**
 * What Ana posts in our pool shows in my discussion; a friend I invite from the discussion
 * gets the pool; a text shared from another app into the pool lands in it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PoolShareTest {

    private Host host;
    private StubClient ana;

    @After
    public void switchOff() {
        host.shutdown();
    }

    /** Ana makes a pool with me; the invite lands in my pool store. */
    private Activity inPoolWithAna(String me, String anaMail) throws Exception {
        host = Host.boot().signedIn(me, "secret18", "Me");
        Activity home = host.launch(20000);
        ana = StubClient.register(host.server, anaMail, "secret", "Ana");
        ana.call("/cfrc_create_nojoin", "userpin", ana.pin, "username", "Ana", "recipients",
                CatfishService.getCatfishId(), "title", "Book club", "objsequence", "7", "message", "Monthly");
        assertTrue("invite stored", host.runUntil(() -> topics() > 0, 30000));
        return home;
    }

    @Test
    public void anasPostShowsInMyDiscussion() throws Exception {
        Activity home = inPoolWithAna("j18post@example.org", "j18postana@example.org");
        openPool(home);

        ana.call("/cfrc_sendmessage", "userpin", ana.pin, "username", "Ana", "publisherpin", ana.pin,
                "objsequence", "7", "messagetype", "1", "message", "Chapter three next", "msgsequence", "101");

        assertTrue("shows", host.runUntil(() -> Host.visibleTexts(host.front()).contains("Chapter three next"), 30000));
    }

    @Test
    public void aFriendInvitedFromTheDiscussionJoins() throws Exception {
        Activity home = inPoolWithAna("j18invite@example.org", "j18inviteana@example.org");
        StubClient budi = StubClient.register(host.server, "j18invitebudi@example.org", "secret", "Budi");
        Activity discuss = openPool(home);
        host.attach(discuss, R.id.invite_menu);
        assertTrue("members picker", host.runUntil(() -> host.front().getClass().getSimpleName()
                .equals("BroadcastRecepientActivity"), 10000));
        host.run(1500);
        CatfishService.activeConversations.add(budi.pin);
        host.front().findViewById(R.id.bt_done).performClick();

        assertTrue("Budi invited", host.runUntil(() -> inbox(budi).contains("Book club"), 20000));
    }

    @Test
    public void sharedTextLandsInPool() throws Exception {
        Activity home = inPoolWithAna("j18share@example.org", "j18shareana@example.org");
        home.startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "http://example.org/review"));
        assertTrue(host.runUntil(() -> inDialog(host.front(), R.id.bt_send_via_action_dialog_share_to_pools) != null, 10000));
        inDialog(host.front(), R.id.bt_send_via_action_dialog_share_to_pools).performClick();
        assertTrue(host.runUntil(() -> host.front().getClass().getSimpleName().equals("SendViaPoolActivity"), 10000));
        Activity share = host.front();
        ListView list = (ListView) share.findViewById(R.id.lv_send_via_pool);
        assertTrue("my pools", host.runUntil(() -> list.getChildCount() > 0, 10000));
        list.getChildAt(0).findViewById(R.id.checkpooltoshare).performClick();
        share.findViewById(R.id.btnShareToPool).performClick();
        assertTrue(host.runUntil(() -> inDialog(share, R.id.positif_btn) != null, 5000));
        inDialog(share, R.id.positif_btn).performClick();

        assertTrue("in the pool", host.runUntil(() -> poolLog().contains("http://example.org/review"), 20000));
    }

    /** The pool list, then the pool: its discussion. */
    private Activity openPool(Activity home) {
        home.startActivity(IntentRouter.createIntent(home, "com.bradera.ui.POOLLIST"));
        assertTrue(host.runUntil(() -> host.front().getClass().getSimpleName().equals("PoolListActivity")
                && Host.visibleTexts(host.front()).contains("Book club"), 30000));
        ListView list = (ListView) host.front().findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        assertTrue(host.runUntil(() -> host.front().getClass().getSimpleName().equals("PoolDiscussActivity"), 10000));
        host.run(2000);
        return host.front();
    }

    private String poolLog() {
        try {
            return ana.call("/cfrc_getmessagesz", "userpin", ana.pin, "publisherpin", ana.pin, "objsequence", "7",
                    "rdcounter", "0");
        } catch (java.io.IOException e) {
            return "";
        }
    }

    private static int topics() {
        return count(com.bradera.pool.PoolDataStorage.queryTopics());
    }
}
