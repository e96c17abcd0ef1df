package com.bradera.account;

import static com.bradera.service.Host.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bradera.activity.FriendListActivity;
import com.bradera.helpview.FriendlistHelpActivity;
import com.bradera.service.Host;
import com.dkm.imes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** The home friend list a signed-in user reaches, with its bottom menu to the other sections. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomeTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    /** A signed-in user's first visit: the help overlay comes first, then the home list. */
    private Activity home() {
        host = Host.boot().signedIn("j6@bradera.example", "secret1", "Jo Six");
        host.launch(20000);
        host.runUntil(() -> host.front() instanceof FriendlistHelpActivity, 5000);
        Activity help = host.front();
        assertEquals(FriendlistHelpActivity.class, help.getClass());
        withText(help.getWindow().getDecorView(), "Close").performClick();
        host.runUntil(() -> host.front() instanceof FriendListActivity, 5000);
        return host.front();
    }

    @Test
    public void homeShowsTheUserAndItsMenuOpensSettings() {
        Activity home = home();
        assertEquals(FriendListActivity.class, home.getClass());
        assertEquals("Jo Six", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());

        // The home menu's buttons carry their menu item's id (home_menu.xml) as tag.
        home.getWindow().getDecorView().findViewWithTag(R.id.catfish_app_setting).performClick();

        Intent next = shadowOf(home).peekNextStartedActivity();
        assertEquals("com.bradera.ui.MAINSETTING", next.getAction());
    }
}
