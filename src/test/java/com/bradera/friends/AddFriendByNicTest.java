package com.bradera.friends;

import static com.bradera.service.Host.inbox;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.bradera.activity.AddNewFriendActivity;
import com.bradera.service.CatfishService;
import com.bradera.service.FriendListStorage;
import com.bradera.service.Host;
import com.dkm.imes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StubClient;

/**
 * From the friends screen the user adds a friend by NIC (add button, "by NIC", NIC and
 * greeting, Add); the request reaches the other account on the server stand-in and waits on the
 * pending page. When that account accepts, the friend is counted in the friends screen's category
 * and listed among its members.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AddFriendByNicTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void requestReachesTheOtherAccountAndItsAcceptanceShowsHere() throws Exception {
        host = Host.boot().signedIn("j16@example.org", "secret16", "Me");
        host.launch(20000);
        StubClient ana = StubClient.register(host.server, "j16ana@example.org", "secret", "Ana");
        Activity friends = host.addFriendBy(R.id.bt_by_nic);
        assertTrue("add by NIC screen", host.runUntil(() -> host.front() instanceof AddNewFriendActivity, 5000));
        Activity add = host.front();
        ((EditText) add.findViewById(R.id.friendpin)).setText(ana.pin);
        ((EditText) add.findViewById(R.id.usermessage)).setText("Hi Ana");
        add.findViewById(R.id.add_button).performClick();

        String me = CatfishService.getCatfishId();
        StringBuilder seen = new StringBuilder();
        assertTrue("request in Ana's inbox", host.runUntil(() -> seen.append(inbox(ana)).indexOf(
                "\"messagetype\":5,\"sender\":\"" + me + "\",\"message\":\"Hi Ana\"") >= 0, 20000));

        friends.findViewById(R.id.rl_friends_tab_button_pending).performClick();
        assertTrue("pending " + Host.visibleTexts(friends), host.runUntil(() -> Host.visibleTexts(friends).contains("Ana"), 10000));

        ana.acceptFriend(me);
        assertTrue("accepted", host.runUntil(() -> "Ana".equals(FriendListStorage.getFriendName(ana.pin)), 20000));
        friends.onBackPressed();
        host.run(500);
        Activity again = host.openFriends();
        assertTrue("counted in its category " + Host.visibleTexts(again),
                host.runUntil(() -> Host.visibleTexts(again).contains("( 1 ) "), 10000));
        host.firstCategoryMembers(again);
        Activity members = host.front();
        assertTrue("listed among its members " + Host.visibleTexts(members),
                host.runUntil(() -> Host.visibleTexts(members).contains("Ana"), 10000));
    }
}
