package com.bradera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.widget.TextView;

import com.bradera.activity.ForceClosedActivity;
import com.bradera.service.CrashHandler;
import com.bradera.service.Host;
import com.dkm.imes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowProcess;

/** The crash report screen that the crash handler opens after an uncaught exception. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ForceClosedTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void aCrashShowsTheApologyAndCloseFinishesTheScreen() {
        host = Host.boot().signedIn("j29@bradera.example", "secret1", "Jo");
        host.launch(20000);
        // The screens install the crash handler; a crash on the main thread reaches it.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(host.runUntil(() -> host.front() instanceof ForceClosedActivity, 5000));
        Activity a = host.front();
        host.run(300);
        DialogFragment dialog = (DialogFragment) a.getFragmentManager().findFragmentByTag("ForceClosedDialog");
        assertTrue(dialog.getDialog().isShowing());
        TextView close = (TextView) dialog.getDialog().findViewById(R.id.close_button);
        assertEquals("Close", close.getText().toString());
        assertFalse(a.isFinishing());

        close.performClick();
        host.run(300);

        assertTrue(a.isFinishing() || a.isDestroyed());
    }
}
