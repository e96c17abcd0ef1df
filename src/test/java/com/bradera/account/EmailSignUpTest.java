package com.bradera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.bradera.activity.EmailRegisterActivity;
import com.bradera.activity.VerifyActivity;
import com.bradera.service.CatfishService;
import com.bradera.service.Host;
import com.dkm.imes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** J2: a new user signs up with an e-mail address on the screen the splash opens. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class EmailSignUpTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void signUpRegistersTheAddressAndAsksForTheActivationCode() {
        host = Host.boot();
        Activity signUp = host.launch(20000);
        assertEquals(EmailRegisterActivity.class, signUp.getClass());
        type(signUp, R.id.email_edit, "j2@bradera.example");
        type(signUp, R.id.pass_edit, "secret1");
        type(signUp, R.id.repass_edit, "secret1");

        signUp.findViewById(R.id.btn_submit).performClick();
        host.runUntil(() -> host.front() instanceof VerifyActivity, 20000);

        assertEquals(VerifyActivity.class, host.front().getClass());
        assertTrue(CatfishService.getPreferenceStore().getBoolean("email_register", false));
        assertNotNull(host.server.activationCode("j2@bradera.example"));
    }

    @Test
    public void emptyOrMismatchedPasswordsAreRefused() {
        host = Host.boot();
        Activity signUp = host.launch(20000);
        signUp.findViewById(R.id.btn_submit).performClick();
        assertEquals("Fill data", ((EditText) signUp.findViewById(R.id.email_edit)).getError().toString());

        type(signUp, R.id.email_edit, "j2b@bradera.example");
        type(signUp, R.id.pass_edit, "secret1");
        type(signUp, R.id.repass_edit, "secret2");
        signUp.findViewById(R.id.btn_submit).performClick();
        host.run(500);

        assertEquals("Password doesnt match", ((EditText) signUp.findViewById(R.id.repass_edit)).getError().toString());
        assertFalse(signUp.isFinishing());
    }
}
