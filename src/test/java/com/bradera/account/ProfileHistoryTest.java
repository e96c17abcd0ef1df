package com.bradera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bradera.activity.ProfileHistoryActivity;
import com.bradera.service.CatfishService;
import com.bradera.service.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StubClient;

/** A friend renames herself; settings' "Profile history" entry lists the change. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProfileHistoryTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void aFriendsNewNameIsListed() throws Exception {
        host = Host.boot().signedIn("j27@bradera.example", "secret1", "Jo");
        host.launch(20000);
        StubClient ana = StubClient.register(host.server, "ana.j27@bradera.example", "secret", "Ana");
        host.befriend(ana);
        // Ana's phone tells her friends her new name (type 12 USERNAMEUPDT), as the app's name change does.
        ana.call("/friendlistbcast", "u", ana.pin, "un", "Ana Maria", "mt", "12", "r", CatfishService.getCatfishId(),
                "m", "Ana Maria", "mq", String.valueOf(System.currentTimeMillis()));
        host.run(3000);

        Activity history = host.openSetting("profile_history");
        assertEquals(ProfileHistoryActivity.class, history.getClass());
        assertTrue(host.runUntil(() -> Host.visibleTexts(history).contains("Ana Maria"), 10000));
    }
}
