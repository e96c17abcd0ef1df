package com.bradera.friends;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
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

/** J13: the details the user sets for a friend (friend profile, "Add details") are kept on the phone. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FriendDetailsTest {

    /**
     * No account is registered with this pin; only the details kept on the phone are checked.
     */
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
        // Gives the profile time to load before its button is tapped.
        host.run(1000);

        profile.findViewById(R.id.btn_set_profile).performClick();
        assertTrue("details editor", host.runUntil(() -> host.front() instanceof ProfileEditActivity, 5000));
        Activity editor = host.front();
        // Gives the editor time to fill before the names are typed.
        host.run(500);
        ((EditText) editor.findViewById(R.id.firstName)).setText("Anastasia");
        ((EditText) editor.findViewById(R.id.lastName)).setText("Fisher");
        editor.findViewById(R.id.BtnDone).performClick();

        assertTrue("stored", host.runUntil(() -> stored().contains("Anastasia") && stored().contains("Fisher"), 10000));
    }

    private static String stored() {
        MessageRecord friend = new MessageRecord();
        friend.pin = PIN;
        // The cursor is closed by try-with-resources, which skips a null resource.
        try (Cursor c = FriendListStorage.getUserProfile(friend)) {
            // String.valueOf turns a null column into "null", so contains never throws. No cursor
            // or no row gives "", so the polled check simply keeps waiting.
            return c != null && c.moveToFirst() ? String.valueOf(c.getString(c.getColumnIndex("usersetfriendprofile"))) : "";
        }
    }
}
