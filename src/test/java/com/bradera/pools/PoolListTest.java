package com.bradera.pools;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;
import com.bradera.service.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StubClient;

/** J18: a pool a friend creates with this user in it reaches this phone and shows in the pool list. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PoolListTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void friendsPoolShowsInPoolList() throws Exception {
        host = Host.boot().signedIn("j18@example.org", "secret18", "Me");
        Activity home = host.launch(20000);
        assertTrue("push channel open", host.runUntil(() -> CatfishService.pushExecutor != null
                && CatfishService.pushExecutor.socket != null && CatfishService.pushExecutor.socket.isConnected(), 20000));
        String me = CatfishService.getCatfishId();
        StubClient ana = StubClient.register(host.server, "j18ana@example.org", "secret", "Ana");
        ana.call("/cfrc_create_nojoin", "userpin", ana.pin, "username", "Ana", "recipients", me,
                "title", "Fishing trip", "objsequence", "1", "message", "Saturday at six");

        assertTrue("invite stored", host.runUntil(() -> topics() > 0, 30000));
        home.startActivity(IntentRouter.createIntent(home, "com.bradera.ui.POOLLIST"));
        assertTrue("pool list shows the pool", host.runUntil(() -> host.front().getClass().getSimpleName()
                .equals("PoolListActivity") && Host.visibleTexts(host.front()).toString().contains("Fishing trip"), 30000));
    }

    private static int topics() {
        android.database.Cursor c = com.bradera.pool.PoolDataStorage.queryTopics();
        try {
            return c == null ? 0 : c.getCount();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
