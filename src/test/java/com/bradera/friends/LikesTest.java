package com.bradera.friends;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bradera.activity.LikeViewActivity;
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

/** Someone likes my status; the likes list of my status (from its comments screen) shows them. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LikesTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void aLikeOfMyStatusShowsInItsLikesList() throws Exception {
        host = Host.boot().signedIn("j11@example.org", "secret11", "Me");
        host.launch(20000);
        String me = CatfishService.getCatfishId();
        long status = 1765432100000L;
        // The sequence of the status the user set.
        CatfishService.getPreferenceStore().edit().putLong("userstatus_seq", status).commit();
        StubClient ana = StubClient.register(host.server, "j11ana@example.org", "secret", "Ana");

        // Ana's phone sends her like of the status to its owner, as a friend-list broadcast.
        ana.call("/friendlistbcast", "u", ana.pin, "un", "Ana", "mt", "49", "r", me, "m", "1",
                "oq", String.valueOf(status), "mq", String.valueOf(System.currentTimeMillis()), "ow", me);
        assertTrue("like fetched", host.runUntil(() -> host.server.log().contains(me + " fetched 1 message(s)"), 20000));

        Activity home = host.front();
        Intent open = IntentRouter.createIntent(home, "com.bradera.ui.STATUSCOMMENT");
        open.putExtra("userpin", me).putExtra("username", "Me").putExtra("userstatusseq", status);
        home.startActivity(open);
        assertTrue(host.runUntil(() -> host.front().getClass().getSimpleName().equals("StatusCommentActivity"), 10000));
        Activity comments = host.front();
        host.run(1000);
        comments.findViewById(R.id.likeLinear).performClick();

        assertTrue("likes list", host.runUntil(() -> host.front() instanceof LikeViewActivity, 5000));
        Activity likes = host.front();
        assertTrue("Ana in it " + Host.visibleTexts(likes), host.runUntil(() -> Host.visibleTexts(likes).contains("Ana"), 10000));
    }
}
