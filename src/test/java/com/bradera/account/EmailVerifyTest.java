package com.bradera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bradera.activity.RegisterActivity;
import com.bradera.activity.VerifyActivity;
import com.bradera.service.CatfishService;
import com.bradera.service.Host;
import com.dkm.imes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** The activation code the server e-mails unlocks the account; then the profile sign-up follows. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class EmailVerifyTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    /** Signs up through the app's own screens and returns the verification screen it ends on. */
    static Activity signUp(Host host, String email) {
        Activity signUp = host.launch(20000);
        EmailSignUpTest.type(signUp, R.id.email_edit, email);
        EmailSignUpTest.type(signUp, R.id.pass_edit, "secret1");
        EmailSignUpTest.type(signUp, R.id.repass_edit, "secret1");
        signUp.findViewById(R.id.btn_submit).performClick();
        host.runUntil(() -> host.front() instanceof VerifyActivity, 20000);
        return host.front();
    }

    @Test
    public void theMailedCodeActivatesTheAccount() {
        host = Host.boot();
        Activity verify = signUp(host, "j3@bradera.example");
        assertTrue(Host.visibleTexts(verify).toString().contains("j3@bradera.example"));

        EmailSignUpTest.type(verify, R.id.code_edit, host.server.activationCode("j3@bradera.example"));
        verify.findViewById(R.id.btn_submit).performClick();
        host.runUntil(() -> host.front() instanceof RegisterActivity, 20000);

        assertTrue(CatfishService.getPreferenceStore().getBoolean("email_activation", false));
        assertEquals(RegisterActivity.class, host.front().getClass());
    }

    @Test
    public void aWrongCodeLeavesTheAccountInactive() {
        host = Host.boot();
        Activity verify = signUp(host, "j3b@bradera.example");

        EmailSignUpTest.type(verify, R.id.code_edit, "000000");
        verify.findViewById(R.id.btn_submit).performClick();
        host.run(3000);

        assertFalse(CatfishService.getPreferenceStore().getBoolean("email_activation", false));
        assertEquals(VerifyActivity.class, host.front().getClass());
    }
}
