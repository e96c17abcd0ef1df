package com.bradera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bradera.activity.EmailRegisterActivity;
import com.bradera.activity.EmailRegisterFailedActivity;
import com.bradera.service.CatfishService;
import com.bradera.service.Host;
import com.dkm.imes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** The server fails a sign-up (its mailer can't reach the address), the failure screen tells so. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class EmailRegisterFailedTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void aSignUpTheServerFailsShowsTheFailureScreenAndBackClosesIt() {
        host = Host.boot();
        Activity signUp = host.launch(20000);
        EmailSignUpTest.type(signUp, R.id.email_edit, "j2@bradera.invalid");
        EmailSignUpTest.type(signUp, R.id.pass_edit, "secret1");
        EmailSignUpTest.type(signUp, R.id.repass_edit, "secret1");
        signUp.findViewById(R.id.btn_submit).performClick();
        host.runUntil(() -> host.front() instanceof EmailRegisterFailedActivity, 20000);

        Activity failed = host.front();
        assertEquals(EmailRegisterFailedActivity.class, failed.getClass());
        assertTrue(Host.visibleTexts(failed).contains("E-mail registration failed."));
        assertFalse(CatfishService.getPreferenceStore().getBoolean("email_register", false));

        failed.findViewById(R.id.btn_back).performClick();
        host.run(500);

        assertTrue(failed.isFinishing());
        assertEquals(EmailRegisterActivity.class, host.front().getClass());
    }
}
