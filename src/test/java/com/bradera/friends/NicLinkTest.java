package com.bradera.friends;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bradera.activity.NicLinkActivity;
import com.bradera.service.Host;
import com.dkm.imes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import server.StubClient;

/**
 * A picture of someone's NIC card shared to the app (QR code scanner) opens the NIC link card,
 * which shows that account's name and status from the server; its Add friend sends that account a
 * request.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NicLinkTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void sharedNicCodeShowsTheCard() throws Exception {
        host = Host.boot().signedIn("j16link@example.org", "secret16", "Me");
        host.launch(20000);
        StubClient ana = StubClient.register(host.server, "j16linkana@example.org", "secret", "Ana");
        ana.call("/setuserstatus", "u", ana.pin, "us", "Gone fishing", "xq", "1");

        host.sharePicture("{\"customid\":\"C7\",\"nic\":\"" + ana.pin + "\"}");

        assertTrue("NIC card open", host.runUntil(() -> host.front() instanceof NicLinkActivity, 20000));
        Activity card = host.front();
        assertTrue("name and status shown " + texts(card), host.runUntil(() -> texts(card).contains("Ana")
                && texts(card).contains("Gone fishing"), 20000));

        // Add friend, a greeting, Add friend: the request reaches Ana and the app stays up.
        inDialog(card, R.id.bt_add_friend, 0).performClick();
        assertTrue("greeting dialog", host.runUntil(() -> inDialog(card, R.id.usermessage, 0) != null, 5000));
        // The greeting typed as the keyboard types it: through the field's input connection.
        android.view.inputmethod.InputConnection keyboard = inDialog(card, R.id.usermessage, 0)
                .onCreateInputConnection(new android.view.inputmethod.EditorInfo());
        assertTrue("the greeting field takes typing", keyboard != null);
        keyboard.commitText("Hi Ana, from your card", 1);
        inDialog(card, R.id.bt_add_friend, 1).performClick();
        StringBuilder seen = new StringBuilder();
        assertTrue("request in Ana's inbox", host.runUntil(() -> seen.append(Host.inbox(ana))
                .indexOf("\"message\":\"Hi Ana, from your card\"") >= 0, 20000));
        host.run(2000);
    }

    /** The nth view with that id among the dialogs the screen shows, or null. */
    private static android.view.View inDialog(Activity a, int id, int nth) {
        for (android.app.Fragment f : a.getFragmentManager().getFragments()) {
            if (f instanceof android.app.DialogFragment && ((android.app.DialogFragment) f).getDialog() != null
                    && ((android.app.DialogFragment) f).getDialog().isShowing()) {
                android.view.View v = ((android.app.DialogFragment) f).getDialog().findViewById(id);
                if (v != null && nth-- == 0) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void anUnknownNicIsReported() throws Exception {
        host = Host.boot().signedIn("j16unknown@example.org", "secret16", "Me");
        host.launch(20000);
        host.sharePicture("{\"customid\":\"C8\",\"nic\":\"7E7E7E7E\"}");

        assertTrue("told", host.runUntil(() -> host.app.getString(R.string.nic_not_found)
                .equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertTrue("card closed", host.runUntil(() -> !host.running(NicLinkActivity.class), 5000));
    }

    private static String texts(Activity card) {
        StringBuilder b = new StringBuilder();
        for (android.app.Fragment f : card.getFragmentManager().getFragments()) {
            if (f instanceof android.app.DialogFragment && ((android.app.DialogFragment) f).getDialog() != null) {
                collect(((android.app.DialogFragment) f).getDialog().getWindow().getDecorView(), b);
            }
        }
        return b.toString();
    }

    private static void collect(android.view.View v, StringBuilder b) {
        if (v instanceof android.widget.TextView) {
            b.append('|').append(((android.widget.TextView) v).getText());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), b);
            }
        }
    }
}
