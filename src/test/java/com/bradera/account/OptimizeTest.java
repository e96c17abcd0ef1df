package com.bradera.account;

import static com.bradera.service.Host.count;
import static com.bradera.service.Host.withText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.bradera.activity.FriendListActivity;
import com.bradera.helpview.FriendlistHelpActivity;
import com.bradera.service.CatfishService;
import com.bradera.service.ChatDataStorage;
import com.bradera.service.Host;
import com.dkm.imes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import server.StubClient;

/** The home menu's "Optimize memory" clears the private chats the user ticks, after a yes. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OptimizeTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void optimizeDeletesThePrivateChats() throws Exception {
        host = Host.boot().signedIn("j24opt@bradera.example", "secret1", "Jo");
        host.launch(20000);
        host.runUntil(() -> host.front() instanceof FriendlistHelpActivity, 5000);
        withText(host.front().getWindow().getDecorView(), "Close").performClick();
        host.runUntil(() -> host.front() instanceof FriendListActivity, 5000);
        Activity home = host.front();
        String me = CatfishService.getCatfishId();
        StubClient ana = StubClient.register(host.server, "j24optana@bradera.example", "secret", "Ana");
        host.befriend(ana);
        ana.sendMessage(me, "Keep me?");
        assertTrue(host.runUntil(() -> chatCount(me + ":" + ana.pin) == 1, 20000));

        home.getWindow().getDecorView().findViewWithTag(R.id.catfish_optimize_memory).performClick();
        host.run(300);
        Dialog optimize = ShadowDialog.getLatestDialog();
        ListView items = (ListView) optimize.findViewById(R.id.optimizelist);
        // Row 0 is "Private chats".
        items.getChildAt(0).findViewById(R.id.optimize_check).performClick();
        optimize.findViewById(R.id.optimize_ok).performClick();
        host.run(300);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(withText(confirm.getWindow().getDecorView(), "These will be deleted:\n-Private chats\n") != null);
        confirm.findViewById(R.id.yes_button).performClick();

        assertTrue(host.runUntil(() -> chatCount(me + ":" + ana.pin) == 0, 10000));
        assertFalse(optimize.isShowing());
    }

    private static int chatCount(String convKey) {
        return count(ChatDataStorage.queryMessagesByConvKey(convKey));
    }
}
