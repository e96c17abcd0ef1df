package com.bradera.friends;

import static com.bradera.service.Host.inDialog;
import static com.bradera.service.Host.inbox;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.bradera.activity.FriendsActivity;
import com.bradera.navigation.IntentRouter;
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
 * J15: a friend request from another account shows on the friends screen's new-requests page
 * (name and greeting); accepting it makes both friends on the server, ignoring it removes it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FriendRequestsTest {

    private Host host;
    private StubClient ana;
    private String me;

    @After
    public void switchOff() {
        host.shutdown();
    }

    /** Ana asks to be friends; the user opens the friends screen, its new-requests page, and taps her request. */
    private ListView openAnasRequest(String email) throws Exception {
        host = Host.boot().signedIn(email, "secret15", "Me");
        host.launch(20000);
        me = CatfishService.getCatfishId();
        ana = StubClient.register(host.server, "ana-" + email, "secret", "Ana");
        ana.requestFriend(me, "Hi, it's Ana");
        assertTrue("request fetched", host.runUntil(() -> host.server.log().contains(me + " fetched 1 message(s)"), 20000));

        Activity home = host.front();
        home.startActivity(IntentRouter.createIntent(home, "com.bradera.FriendsActivity"));
        assertTrue("friends screen", host.runUntil(() -> host.front() instanceof FriendsActivity, 10000));
        Activity friends = host.front();
        host.run(500);
        friends.findViewById(R.id.rl_friends_tab_button_new_friend).performClick();
        assertTrue("new-requests page shows Ana " + Host.visibleTexts(friends), host.runUntil(() ->
                Host.visibleTexts(friends).contains("Ana") && Host.visibleTexts(friends).contains("Hi, it's Ana"), 10000));

        ListView list = (ListView) friends.findViewById(R.id.lv_friends_new_request);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue("request dialog", host.runUntil(() -> inDialog(friends, R.id.accept_button) != null, 5000));
        return list;
    }

    @Test
    public void acceptingMakesUsFriendsOnTheServer() throws Exception {
        ListView list = openAnasRequest("j15a@example.org");
        inDialog(host.front(), R.id.accept_button).performClick();

        StringBuilder seen = new StringBuilder();
        assertTrue("Ana is told", host.runUntil(() -> seen.append(inbox(ana)).indexOf(
                "\"messagetype\":6,\"sender\":\"" + me + "\"") >= 0, 20000));
        assertTrue("friend stored", host.runUntil(() -> FriendListStorage.hasFriend(ana.pin), 10000));
        assertTrue("request gone", host.runUntil(() -> list.getCount() == 0, 5000));
    }

    @Test
    public void ignoringRemovesTheRequest() throws Exception {
        ListView list = openAnasRequest("j15i@example.org");
        inDialog(host.front(), R.id.ignore_button).performClick();

        assertTrue("request gone", host.runUntil(() -> list.getCount() == 0, 5000));
        host.run(1000);
        assertEquals(0, FriendListStorage.getRequests().getCount());
        assertFalse(FriendListStorage.hasFriend(ana.pin));
        assertFalse(inbox(ana).contains("\"messagetype\":6"));
    }
}
