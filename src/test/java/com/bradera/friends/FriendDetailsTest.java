package com.bradera.friends;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bradera.activity.FriendProfileActivity;
import com.bradera.activity.ProfileEditActivity;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.FriendListStorage;
import com.bradera.service.Host;
import com.bradera.service.MessageRecord;
import com.dkm.imes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** The details the user sets for a friend (friend profile, "Add details") are kept on the phone. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FriendDetailsTest {

    private static final String PIN = "6B6B6B6B";

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void setDetailsAreStored() throws Exception {
        host = Host.boot().signedIn("j13e@example.org", "secret13", "Me");
        host.launch(20000);
        Activity home = host.front();
        home.startActivity(IntentRouter.createIntent(home, "com.bradera.ui.FRIENDPROFILE")
                .putExtra("friendpin", PIN).putExtra("friendname", "Ana"));
        assertTrue("profile open", host.runUntil(() -> host.front() instanceof FriendProfileActivity, 10000));
        Activity profile = host.front();
        host.run(1000);

        profile.findViewById(R.id.btn_set_profile).performClick();
        assertTrue("details editor", host.runUntil(() -> host.front() instanceof ProfileEditActivity, 5000));
        Activity editor = host.front();
        host.run(500);
        ((EditText) editor.findViewById(R.id.firstName)).setText("Anastasia");
        ((EditText) editor.findViewById(R.id.lastName)).setText("Fisher");
        editor.findViewById(R.id.tambahPhone).performClick();
        editor.findViewById(R.id.tambahPhone).performClick();
        ViewGroup phones = (ViewGroup) editor.findViewById(R.id.linearLayout_phone_sub);
        ViewGroup[] rows = new ViewGroup[3];
        for (int i = 0; i < 3; i++) {
            rows[i] = (ViewGroup) phones.getChildAt(i);
            ((EditText) rows[i].getChildAt(1)).setText("55500" + i);
        }
        // Remove the middle row, then the first: only the last number is left.
        rows[1].getChildAt(2).performClick();
        rows[0].getChildAt(2).performClick();
        editor.findViewById(R.id.BtnDone).performClick();

        assertTrue("stored", host.runUntil(() -> stored().contains("Anastasia") && stored().contains("Fisher"), 10000));
        assertTrue("kept number " + stored(), stored().contains("555002"));
        assertTrue("removed numbers " + stored(), !stored().contains("555001") && !stored().contains("555000"));
    }

    private static String stored() {
        MessageRecord friend = new MessageRecord();
        friend.pin = PIN;
        try (Cursor c = FriendListStorage.getUserProfile(friend)) {
            return c != null && c.moveToFirst() ? String.valueOf(c.getString(c.getColumnIndex("usersetfriendprofile"))) : "";
        }
    }
}
