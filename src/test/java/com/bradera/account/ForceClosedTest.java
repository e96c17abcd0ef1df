package com.bradera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.DialogFragment;
import android.os.Looper;
import android.widget.TextView;

import com.bradera.activity.ForceClosedActivity;
import com.dkm.imes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** J29: the crash report screen that the crash handler opens after an uncaught exception. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForceClosedTest {

    @Test
    public void showsApologyAndCloseFinishesTheScreen() {
        ForceClosedActivity a = Robolectric.buildActivity(ForceClosedActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) a.getFragmentManager().findFragmentByTag("ForceClosedDialog");
        assertTrue(dialog.getDialog().isShowing());
        TextView close = (TextView) dialog.getDialog().findViewById(R.id.close_button);
        assertEquals("Close", close.getText().toString());
        assertFalse(a.isFinishing());

        close.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(a.isFinishing());
    }
}
