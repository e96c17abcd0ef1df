package com.bradera.chat;

import static com.bradera.service.Host.inDialog;
import static com.bradera.service.Host.inbox;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bradera.activity.SendViaActivity;
import com.bradera.service.Host;
import com.dkm.imes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StubClient;

/**
 * Another app shares a text; the app, as the system's share target, lets the user pick a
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

    @Test
    public void aSharedTextReachesTheChosenFriend() throws Exception {
        host = Host.boot().signedIn("j9@example.org", "secret9", "Me");
        host.launch(20000);
        StubClient budi = StubClient.register(host.server, "budi.j9@example.org", "secret", "Budi");
        host.befriend(budi);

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
