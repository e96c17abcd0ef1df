package com.bradera.friends;

import static com.bradera.service.Host.count;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.bradera.activity.LikeViewPoolActivity;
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

/** A like of a pool message shows in that message's likes list (from the pool discussion). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PoolLikesTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    private static int topics() {
        return count(com.bradera.pool.PoolDataStorage.queryTopics());
    }

    @Test
    public void aLikeOfAPoolMessageShowsInItsLikesList() throws Exception {
        host = Host.boot().signedIn("j11pool@example.org", "secret11", "Me");
        Activity home = host.launch(20000);
        String me = CatfishService.getCatfishId();
        StubClient ana = StubClient.register(host.server, "j11poolana@example.org", "secret", "Ana");
        StubClient bob = StubClient.register(host.server, "j11poolbob@example.org", "secret", "Bob");
        ana.call("/cfrc_create_nojoin", "userpin", ana.pin, "username", "Ana", "recipients", me + ":" + bob.pin,
                "title", "Fishing trip", "objsequence", "1", "message", "Saturday at six");
        assertTrue("invite stored", host.runUntil(() -> topics() > 0, 30000));

        home.startActivity(IntentRouter.createIntent(home, "com.bradera.ui.POOLLIST"));
        assertTrue(host.runUntil(() -> host.front().getClass().getSimpleName().equals("PoolListActivity")
                && Host.visibleTexts(host.front()).contains("Fishing trip"), 30000));
        ListView pools = (ListView) host.front().findViewById(android.R.id.list);
        pools.performItemClick(pools.getChildAt(0), 0, pools.getAdapter().getItemId(0));
        assertTrue(host.runUntil(() -> host.front().getClass().getSimpleName().equals("PoolDiscussActivity"), 10000));
        host.run(2000);

        ana.call("/cfrc_sendmessage", "userpin", ana.pin, "username", "Ana", "publisherpin", ana.pin, "objsequence", "1",
                "messagetype", "1", "message", "Bring the rods", "msgsequence", "500");
        assertTrue("message shows", host.runUntil(() -> Host.visibleTexts(host.front()).contains("Bring the rods"), 30000));
        bob.call("/cfrc_sendmessage", "userpin", bob.pin, "username", "Bob", "publisherpin", ana.pin, "objsequence", "1",
                "messagetype", "31", "message", ana.pin + ":500", "msgsequence", "501");
        assertTrue("liked", host.runUntil(() -> host.front().findViewById(R.id.like).isShown(), 30000));
        host.front().findViewById(R.id.like).performClick();

        assertTrue("likes list", host.runUntil(() -> host.front() instanceof LikeViewPoolActivity, 5000));
        Activity likes = host.front();
        assertTrue("Bob in it " + Host.visibleTexts(likes), host.runUntil(() -> Host.visibleTexts(likes).contains("Bob"), 10000));
    }
}
