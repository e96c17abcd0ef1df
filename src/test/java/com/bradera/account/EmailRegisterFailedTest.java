package com.bradera.account;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bradera.activity.EmailRegisterFailedActivity;
import com.dkm.imes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** J2 error path: the screen RegisterResultCallback opens when the server refuses an e-mail sign-up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmailRegisterFailedTest {

    @Test
    public void tellsTheUserAndBackClosesIt() {
        Activity a = Robolectric.buildActivity(EmailRegisterFailedActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.visibleTexts(a).contains("E-mail registration failed."));

        a.findViewById(R.id.btn_back).performClick();

        assertTrue(a.isFinishing());
    }
}
