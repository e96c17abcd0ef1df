package com.bradera.pools;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bradera.service.Host;
import com.dkm.imes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StubClient;

/**
 * J14: a comment typed on the object comment screen (opened, as a status item's comment button
 * opens it, by action OBJECTCOMMENTVIEW) reaches the owner of the object.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ObjectCommentTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void objectCommentReachesOwner() throws Exception {
        host = Host.boot().signedIn("j14obj@example.org", "secret14", "Me");
        Activity home = host.launch(20000);
        StubClient ana = StubClient.register(host.server, "j14objana@example.org", "secret", "Ana");
        Intent open = new Intent("com.bradera.ui.OBJECTCOMMENTVIEW").putExtra("message", "Sunset at the pier")
                .putExtra("objowner", ana.pin).putExtra("objsequence", 5550L).putExtra("statusOwner", ana.pin)
                .putExtra("fromwhere", "status").putExtra("id", 107);
        home.startActivityForResult(open, 107);
        assertTrue(host.runUntil(() -> host.front().getClass().getSimpleName().equals("ObjectCommentView")
                && Host.visibleTexts(host.front()).contains("Sunset at the pier"), 10000));
        host.run(2000);
        ((EditText) host.front().findViewById(R.id.user_message)).setText("Lovely colours");
        host.front().findViewById(R.id.send_button).performClick();

        assertTrue("Ana got it", host.runUntil(() -> inbox(ana).contains("Lovely colours"), 20000));
    }

    private static String inbox(StubClient c) {
        try {
            return c.inbox();
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
