package com.bradera.account;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bradera.activity.ForceVersionUpdateActivity;
import com.bradera.service.Host;
import com.dkm.imes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/**
 * The server's version check says this version is obsolete. Each start of the app checks again and counts
 * down five reminders; then the home list sends the user to the forced-update screen, whose button leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ForceUpdateTest {

    private Host host;

    @After
    public void switchOff() {
        host.server.setObsolete(false);
        host.shutdown();
    }

    @Test
    public void anObsoleteVersionLeadsToTheUpdateScreen() {
        host = Host.boot().signedIn("j28@bradera.example", "secret1", "Jo");
        host.server.setObsolete(true);
        for (int start = 0; start < 8 && !host.running(ForceVersionUpdateActivity.class); start++) {
            if (start > 0) {
                host.shutdown();
                host = Host.boot();
            }
            host.launch(20000);
            host.runUntil(() -> host.running(ForceVersionUpdateActivity.class), 3000);
        }
        assertTrue("update screen", host.running(ForceVersionUpdateActivity.class));
        Activity a = host.front();
        assertTrue(Host.visibleTexts(a).contains(a.getString(R.string.forceupdate_count_title)));

        a.findViewById(R.id.update_version_btn).performClick();

        assertTrue(a.isFinishing());
    }
}
