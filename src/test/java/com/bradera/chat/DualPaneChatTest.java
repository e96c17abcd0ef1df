package com.bradera.chat;

import static com.bradera.service.Host.withText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.bradera.activity.ChatActivity;
import com.bradera.activity.FriendListActivity;
import com.bradera.fragment.ChatFragment;
import com.bradera.helpview.FriendlistHelpActivity;
import com.bradera.service.CatfishService;
import com.bradera.service.Host;
import com.dkm.imes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import server.StubClient;

/**
 * On a large screen the home list keeps a details pane (layout-sw600dp), and a tapped
 * friend's chat opens in it beside the list instead of as its own screen.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "xlarge-land")
public class DualPaneChatTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void aTappedFriendsChatOpensBesideTheList() throws Exception {
        host = Host.boot().signedIn("j6dual@example.org", "secret6", "Me");
        host.launch(20000);
        host.runUntil(() -> host.front() instanceof FriendlistHelpActivity, 5000);
        withText(host.front().getWindow().getDecorView(), "Close").performClick();
        assertTrue("home", host.runUntil(() -> host.front() instanceof FriendListActivity, 5000));
        Activity home = host.front();
        StubClient ana = StubClient.register(host.server, "ana.j6dual@example.org", "secret", "Ana");
        host.befriend(ana);
        ana.sendMessage(CatfishService.getCatfishId(), "Sudah makan?");

        ListView friends = (ListView) home.findViewById(R.id.listView1);
        assertTrue("friend listed", host.runUntil(() -> friends.getChildCount() > 0, 20000));
        friends.performItemClick(friends.getChildAt(0), 0, friends.getAdapter().getItemId(0));

        assertTrue("chat in the pane", host.runUntil(
                () -> Host.visibleTexts(home).contains("Sudah makan?"), 20000));
        assertTrue(((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.details) instanceof ChatFragment);
        assertFalse(host.running(ChatActivity.class));
    }
}
