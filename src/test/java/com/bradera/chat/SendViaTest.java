package com.bradera.chat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bradera.activity.SendViaActivity;
import com.bradera.service.FriendListStorage;
import com.bradera.service.Host;
import com.bradera.service.MessageRecord;
import com.dkm.imes.R;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StubClient;

/**
 * J9: another app shares a text; the app, as the system's share target, lets the user pick a
 * friend and send it, and the text reaches the friend's account on the server.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SendViaTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    private static View inDialog(Activity a, int id) {
        for (Fragment f : a.getFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                View v = ((DialogFragment) f).getDialog().findViewById(id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static String inbox(StubClient c) {
        try {
            return c.inbox();
        } catch (IOException e) {
            return "";
        }
    }

    @Test
    public void aSharedTextReachesTheChosenFriend() throws Exception {
        host = Host.boot().signedIn("j9@example.org", "secret9", "Me");
        host.launch(20000);
        StubClient budi = StubClient.register(host.server, "budi.j9@example.org", "secret", "Budi");
        MessageRecord friend = new MessageRecord();
        friend.recipient = budi.pin;
        new FriendListStorage(host.service());
        FriendListStorage.insertFriend(friend);

        host.front().startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Lihat ini http://example.org/berita"));
        assertTrue("share target", host.runUntil(() -> host.front() instanceof SendViaActivity, 10000));
        Activity share = host.front();
        assertTrue("share menu", host.runUntil(
                () -> inDialog(share, R.id.bt_send_via_action_dialog_share_to_friends) != null, 5000));
        inDialog(share, R.id.bt_send_via_action_dialog_share_to_friends).performClick();

        ListView list = (ListView) share.findViewById(R.id.lv_send_via);
        assertTrue("friend listed", host.runUntil(() -> list.getChildCount() > 0, 10000));
        list.getChildAt(0).findViewById(R.id.selectbox).performClick();
        share.findViewById(R.id.bt_send_via_share_to_friends).performClick();
        assertTrue("message dialog", host.runUntil(() -> inDialog(share, R.id.positif_btn) != null, 5000));
        inDialog(share, R.id.positif_btn).performClick();

        assertTrue("Budi got it", host.runUntil(
                () -> inbox(budi).contains("Lihat ini http://example.org/berita"), 20000));
    }
}
