package com.bradera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bradera.activity.EmailRegisterActivity;
import com.bradera.activity.FriendListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** The launcher's splash starts the service and routes by what the phone holds. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartRoutingTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void newUserIsRoutedToEmailSignUp() {
        host = Host.boot();

        Activity screen = host.launch(20000);

        assertNotNull(CatfishService.getInstance());
        assertEquals(EmailRegisterActivity.class, screen.getClass());
    }

    @Test
    public void signedInUserIsRoutedToFriendList() {
        host = Host.boot().signedIn("j1@example.org", "secret1", "Jo");

        host.launch(20000);

        assertTrue(host.running(FriendListActivity.class));
    }
}
