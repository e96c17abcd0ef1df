package com.bradera.friends;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.widget.ListView;

import com.bradera.activity.FriendProfileActivity;
import com.bradera.activity.FriendsCategoryChildActivity;
import com.bradera.service.Host;
import com.dkm.imes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StubClient;

/**
 * A friend's profile, opened from the friend's photo in the friends screen's category
 * members, asks the server for the friend's profile; the name and status the friend set on the
 * server show on it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FriendProfileTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    /** Friends screen, first category, the members list; returns it once it lists a member. */
    private ListView members() {
        return host.firstCategoryMembers(host.openFriends());
    }

    @Test
    public void showsTheStatusTheFriendSetOnTheServer() throws Exception {
        host = Host.boot().signedIn("j10@example.org", "secret10", "Me");
        host.launch(20000);
        StubClient ana = StubClient.register(host.server, "j10ana@example.org", "secret", "Ana");
        ana.call("/setuserstatus", "u", ana.pin, "us", "Gone fishing", "xq", String.valueOf(System.currentTimeMillis()));
        host.befriend(ana);

        // The first visit finds no stored profile and asks the server for it.
        ListView members = members();
        members.getChildAt(0).findViewById(R.id.iv_friends_category_child_item_photopic).performClick();
        assertTrue("profile open", host.runUntil(() -> host.front() instanceof FriendProfileActivity, 10000));
        Activity first = host.front();
        host.run(500);
        first.onBackPressed();
        assertTrue("members show the status " + Host.visibleTexts(host.front()), host.runUntil(() ->
                host.front() instanceof FriendsCategoryChildActivity && Host.visibleTexts(host.front()).contains("Gone fishing"), 20000));

        members.getChildAt(0).findViewById(R.id.iv_friends_category_child_item_photopic).performClick();
        assertTrue(host.runUntil(() -> host.front() instanceof FriendProfileActivity && host.front() != first, 10000));
        Activity profile = host.front();
        host.run(500);
        assertTrue("name and status shown " + Host.visibleTexts(profile), Host.visibleTexts(profile).contains("Ana")
                && Host.visibleTexts(profile).stream().anyMatch(t -> t.startsWith("Gone fishing")));
        assertTrue("name and status on the screen", profile.findViewById(R.id.profilename).getGlobalVisibleRect(new Rect())
                && profile.findViewById(R.id.profilestatus).getGlobalVisibleRect(new Rect()));
    }
}
