package com.bradera.friends;

import static com.bradera.service.Host.inDialog;
import static com.bradera.service.Host.inbox;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
 * A friend request from another account shows on the friends screen's new-requests page
 * (name and greeting); accepting it makes both friends on the server, ignoring it removes it.
 * A friend moved from a category's members to another category is stored there.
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

        Activity friends = host.openFriends();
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

    @Test
    public void movingAFriendStoresHerInTheChosenCategory() throws Exception {
        host = Host.boot().signedIn("j15m@example.org", "secret15", "Me");
        host.launch(20000);
        ana = StubClient.register(host.server, "j15m-ana@example.org", "secret", "Ana");
        host.befriend(ana);
        Activity friends = host.openFriends();
        ListView categories = (ListView) friends.findViewById(R.id.lv_friends_category);
        assertTrue(host.runUntil(() -> categories.getChildCount() > 0, 10000));

        // Menu, "Add category", "Family".
        friends.findViewById(R.id.ib_menu).performClick();
        ListView menu = shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.listView1);
        assertTrue("menu shown", host.runUntil(() -> menu.getChildCount() > 0, 5000));
        menu.getChildAt(0).performClick();
        assertTrue("add dialog", host.runUntil(() -> inDialog(friends, R.id.positif_btn) != null, 5000));
        ((EditText) inDialog(friends, R.id.editText)).setText("Family");
        inDialog(friends, R.id.positif_btn).performClick();
        assertTrue("two categories", host.runUntil(() -> categories.getChildCount() == 2, 10000));

        // The first category's members, Ana long-pressed, Move, "Family".
        ListView members = host.firstCategoryMembers(friends);
        Activity child = host.front();
        members.getOnItemLongClickListener().onItemLongClick(members, members.getChildAt(0), 0, 0);
        assertTrue("row menu", host.runUntil(() -> inDialog(child, R.id.move_button) != null, 5000));
        inDialog(child, R.id.move_button).performClick();
        assertTrue("category choice", host.runUntil(() -> inDialog(child, R.id.lv_friends_category_child_select) != null, 5000));
        ListView choice = (ListView) inDialog(child, R.id.lv_friends_category_child_select);
        assertTrue("lists the categories", host.runUntil(() -> choice.getChildCount() == 2
                && "Family".contentEquals(((TextView) choice.getChildAt(1)).getText()), 5000));
        Host.tap(choice, "Family");

        assertTrue("stored in Family", host.runUntil(() -> "Family".equals(categoryOf(ana.pin)), 10000));
    }

    /** The name of the category the friends store keeps that friend in (null for none). */
    private static String categoryOf(String pin) {
        Cursor groups = FriendListStorage.getGroupFriends(true, null);
        try {
            while (groups.moveToNext()) {
                Cursor members = FriendListStorage.getGroupFriends(false, groups.getString(groups.getColumnIndex("_id")));
                while (members.moveToNext()) {
                    if (pin.equals(members.getString(members.getColumnIndex("friendpin")))) {
                        members.close();
                        return groups.getString(groups.getColumnIndex("groupcontactname"));
                    }
                }
                members.close();
            }
            return null;
        } finally {
            groups.close();
        }
    }
}
