package com.bradera.pools;

import static com.bradera.service.Host.inDialog;
import static com.bradera.service.Host.inbox;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;
import com.bradera.service.FriendListStorage;
import com.bradera.service.Host;
import com.bradera.service.MessageRecord;
import com.dkm.imes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubClient;

/**
 * A pool made on the create screen from the pool list lands on the server and in my list (a
 * pool without a name is refused); its maker renames it on its edit screen and removes a member on
 * its members screen.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PoolCreateTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    private boolean front(String screen) {
        return host.runUntil(() -> host.front().getClass().getSimpleName().equals(screen), 10000);
    }

    @Test
    public void createdPoolReachesServerAndMyList() throws Exception {
        host = Host.boot().signedIn("j18create@example.org", "secret18", "Me");
        Activity home = host.launch(20000);
        StubClient ana = StubClient.register(host.server, "j18createana@example.org", "secret", "Ana");
        // Ana is my friend, her profile fetched
        MessageRecord friend = new MessageRecord();
        friend.recipient = ana.pin;
        friend.replyTo = "Ana";
        new FriendListStorage(host.service());
        FriendListStorage.insertFriend(friend);
        FriendListStorage.updateFriendInfo(friend);
        home.startActivity(IntentRouter.createIntent(home, "com.bradera.ui.POOLLIST"));
        assertTrue(front("PoolListActivity"));
        host.run(1000);
        host.front().findViewById(R.id.ib_create).performClick();
        assertTrue(front("CreatePoolActivity"));
        Activity create = host.front();

        // no name: the screen says so and stays
        ((EditText) create.findViewById(R.id.et_createpool_message)).setText("Saturday at six");
        create.findViewById(R.id.bt_createpool_create).performClick();
        assertEquals(create.getString(R.string.pool_create_error), ShadowToast.getTextOfLatestToast());
        assertTrue(host.front() == create && !create.isFinishing());

        ((EditText) create.findViewById(R.id.et_createpool_title)).setText("Fishing club");
        create.findViewById(R.id.bt_createpool_create).performClick();
        assertTrue("members picker", front("BroadcastRecepientActivity"));
        host.run(1500);
        CatfishService.activeConversations.add(ana.pin);
        host.front().findViewById(R.id.bt_done).performClick();

        assertTrue("in my list", host.runUntil(() -> host.front().getClass().getSimpleName().equals("PoolListActivity")
                && Host.visibleTexts(host.front()).contains("Fishing club"), 20000));
        assertTrue("Ana invited", host.runUntil(() -> inbox(ana).contains("Fishing club"), 20000));

        // my pool's info screen (from the discussion's top bar): a rename reaches the pool
        ListView list = (ListView) host.front().findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        assertTrue(front("PoolDiscussActivity"));
        host.run(1500);
        host.front().findViewById(R.id.topbar).performClick();
        assertTrue(front("PoolInfoActivity"));
        host.run(1500);
        Activity info = host.front();
        String topic = info.getIntent().getStringExtra("topic_key");
        assertTrue(Host.visibleTexts(info).contains("Fishing club"));
        info.findViewById(R.id.btnEditPool).performClick();
        assertTrue(front("PoolEditActivity"));
        host.run(1000);
        ((EditText) host.front().findViewById(R.id.et_createpool_title)).setText("Fishing club Jakarta");
        host.front().findViewById(R.id.bt_createpool_create).performClick();
        assertTrue("renamed on screen", host.runUntil(() -> host.front() == info
                && Host.visibleTexts(info).contains("Fishing club Jakarta"), 10000));
        assertTrue("rename reached the pool", host.runUntil(() -> poolLog(ana, topic).contains("Fishing club Jakarta"), 20000));

        // its members: Ana is listed, and as the pool's maker I remove her
        info.findViewById(R.id.btnViewMember).performClick();
        assertTrue("members", host.runUntil(() -> host.front().getClass().getSimpleName().equals("PoolMemberActivity")
                && Host.visibleTexts(host.front()).contains("Ana"), 20000));
        Activity members = host.front();
        ListView rows = (ListView) members.findViewById(android.R.id.list);
        int at = "Ana".equals(((TextView) rows.getChildAt(0).findViewById(R.id.txtFriendname)).getText().toString()) ? 0 : 1;
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(at), at, 0);
        assertTrue(host.runUntil(() -> inDialog(members, R.id.bt_grill) != null, 5000));
        inDialog(members, R.id.bt_grill).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("Ana removed", host.runUntil(() -> inbox(ana).contains("\"messagetype\":29"), 20000));
    }

    private static String poolLog(StubClient c, String topic) {
        try {
            return c.call("/cfrc_getmessagesz", "userpin", c.pin, "publisherpin", topic.split(":")[0],
                    "objsequence", topic.split(":")[1], "rdcounter", "0");
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
