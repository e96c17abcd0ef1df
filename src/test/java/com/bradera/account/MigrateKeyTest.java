package com.bradera.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;

import com.bradera.activity.MigrateKeyAccountActivity;
import com.bradera.service.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/**
 * The key migration screen binds the UI service while it is open and lets it go when it closes.
 * Nothing in the app starts MigrateKeyAccountActivity, so the test opens it by class.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MigrateKeyTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    private boolean keyConnectionIn(java.util.List<ServiceConnection> connections) {
        return connections.stream().anyMatch(c -> c.getClass().getSimpleName().equals("KeyServiceConnection"));
    }

    @Test
    public void theScreenBindsTheServiceUntilItCloses() {
        host = Host.boot().signedIn("j31@example.org", "secret31", "Me");
        Activity home = host.launch(20000);
        home.startActivity(new Intent().setClassName(home, MigrateKeyAccountActivity.class.getName()));
        assertTrue("screen", host.runUntil(() -> host.front() instanceof MigrateKeyAccountActivity, 5000));
        assertTrue("bound", host.runUntil(() -> keyConnectionIn(shadowOf(host.app).getBoundServiceConnections()), 5000));

        host.front().onBackPressed();
        assertTrue("let go", host.runUntil(() -> keyConnectionIn(shadowOf(host.app).getUnboundServiceConnections()), 5000));
    }
}
