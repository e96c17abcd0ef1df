package com.bradera.friends;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bradera.activity.FriendProfileActivity;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.FriendListStorage;
import com.bradera.service.Host;
import com.bradera.service.MessageRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StubClient;

/** J10: a friend's profile shows the friend's name and status. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FriendProfileTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void showsTheFriendsNameAndStatus() throws Exception {
        host = Host.boot().signedIn("j10@example.org", "secret10", "Me");
        host.launch(20000);
        StubClient ana = StubClient.register(host.server, "j10ana@example.org", "secret", "Ana");
        MessageRecord friend = new MessageRecord();
        friend.recipient = ana.pin;
        new FriendListStorage(host.service());
        FriendListStorage.insertFriend(friend);

        // The friend list opens a profile with the name and status it holds for the friend.
        Activity home = host.front();
        home.startActivity(IntentRouter.createIntent(home, "com.bradera.ui.FRIENDPROFILE")
                .putExtra("friendpin", ana.pin).putExtra("friendname", ana.name)
                .putExtra("friendstatus", "Gone fishing"));
        assertTrue("profile open", host.runUntil(() -> host.front() instanceof FriendProfileActivity, 10000));
        Activity profile = host.front();
        host.run(1000);
        assertTrue("name and status shown " + Host.visibleTexts(profile), Host.visibleTexts(profile).contains("Ana")
                && Host.visibleTexts(profile).stream().anyMatch(t -> t.startsWith("Gone fishing")));
    }
}
