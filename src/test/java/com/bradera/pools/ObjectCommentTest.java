package com.bradera.pools;

import static com.bradera.service.Host.inbox;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bradera.service.CatfishService;
import com.bradera.service.Host;
import com.dkm.imes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StubClient;

/**
 * J14: a comment typed on the object comment screen (opened by action OBJECTCOMMENTVIEW, as a status
 * item's or a pool item's comment button opens it) reaches the owner of a status object, or the
 * pool of a pool object.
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

    @Test
    public void objectCommentInAPoolLandsInThePool() throws Exception {
        host = Host.boot().signedIn("j14objpool@example.org", "secret14", "Me");
        Activity home = host.launch(20000);
        StubClient ana = StubClient.register(host.server, "j14objpoolana@example.org", "secret", "Ana");
        ana.call("/cfrc_create_nojoin", "userpin", ana.pin, "username", "Ana", "recipients",
                CatfishService.getCatfishId(), "title", "Photo club", "objsequence", "9", "message", "Weekly");
        Intent open = new Intent("com.bradera.ui.OBJECTCOMMENTVIEW").putExtra("message", "Harbour at dawn")
                .putExtra("objowner", ana.pin).putExtra("objsequence", 7770L).putExtra("statusOwner", ana.pin)
                .putExtra("fromwhere", "pool").putExtra("publisherpin", ana.pin).putExtra("publishersequence", "9");
        home.startActivityForResult(open, 18);
        assertTrue(host.runUntil(() -> host.front().getClass().getSimpleName().equals("ObjectCommentView"), 10000));
        host.run(2000);
        ((EditText) host.front().findViewById(R.id.user_message)).setText("Great light");
        host.front().findViewById(R.id.send_button).performClick();

        assertTrue("in the pool", host.runUntil(() -> poolLog(ana).contains("Great light"), 20000));
    }

    private static String poolLog(StubClient ana) {
        try {
            return ana.call("/cfrc_getmessagesz", "userpin", ana.pin, "publisherpin", ana.pin, "objsequence", "9",
                    "rdcounter", "0");
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
