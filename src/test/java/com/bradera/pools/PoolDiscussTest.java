package com.bradera.pools;

import static com.bradera.service.Host.count;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.bradera.customview.CFChatMenuView;
import com.dkm.imes.R;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;
import com.bradera.service.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StubClient;

/**
 * J18: a message typed in a pool discussion reaches the pool on the server, where its members read it; a member's post
 * that arrives while the pool list is open refreshes the list, so the discussion opened again follows her posts.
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
        host = Host.boot().signedIn("j18pool@example.org", "secret18", "Me");
        Activity home = host.launch(20000);
        assertTrue("push channel open", host.runUntil(() -> CatfishService.pushExecutor != null
                && CatfishService.pushExecutor.socket != null && CatfishService.pushExecutor.socket.isConnected(), 20000));
        String me = CatfishService.getCatfishId();
        StubClient ana = StubClient.register(host.server, "j18poolana@example.org", "secret", "Ana");
        ana.call("/cfrc_create_nojoin", "userpin", ana.pin, "username", "Ana", "recipients", me,
                "title", "Fishing trip", "objsequence", "1", "message", "Saturday at six");

        assertTrue("invite stored", host.runUntil(() -> topics() > 0, 30000));
        home.startActivity(IntentRouter.createIntent(home, "com.bradera.ui.POOLLIST"));
        assertTrue("pool list shows the pool", host.runUntil(() -> host.front().getClass().getSimpleName()
                .equals("PoolListActivity") && Host.visibleTexts(host.front()).toString().contains("Fishing trip"), 30000));
        ListView list = (ListView) host.front().findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        assertTrue("discussion open", host.runUntil(() -> host.front().getClass().getSimpleName()
                .equals("PoolDiscussActivity") && host.front().findViewById(R.id.cf_cm_pool_discuss) != null, 10000));
        host.run(2000);
        CFChatMenuView input = (CFChatMenuView) host.front().findViewById(R.id.cf_cm_pool_discuss);
        input.setText("Bring the rods");
        input.findViewById(R.id.iv_chat_menu_send_static).performClick();

        assertTrue("in the pool", host.runUntil(() -> poolLog(ana).contains("Bring the rods"), 20000));
        assertTrue("its row on the screen", host.runUntil(() -> Host.withText(host.front().findViewById(R.id.lv_pool_discuss),
                "Bring the rods") != null && Host.withText(host.front().findViewById(R.id.lv_pool_discuss), "Bring the rods")
                .getGlobalVisibleRect(new android.graphics.Rect()), 10000));

        // back on the pool list, Ana writes; the discussion opened again follows her next posts
        host.run(1000);
        host.front().onBackPressed();
        assertTrue(host.runUntil(() -> host.front().getClass().getSimpleName().equals("PoolListActivity"), 10000));
        post(ana, "Who brings bait?", 500);
        host.run(5000);
        list = (ListView) host.front().findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        assertTrue(host.runUntil(() -> host.front().getClass().getSimpleName().equals("PoolDiscussActivity"), 10000));
        for (int i = 1; i <= 4; i++) {
            String text = "Ana's post " + i;
            post(ana, text, 500 + i);
            assertTrue(text + " shows", host.runUntil(() -> Host.visibleTexts(host.front()).contains(text), 20000));
        }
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
