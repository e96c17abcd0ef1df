package com.bradera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.bradera.activity.EmailRegisterActivity;
import com.bradera.activity.RegisterActivity;
import com.bradera.activity.ResetPasswordActivationActivity;
import com.bradera.activity.ResetPasswordActivity;
import com.bradera.helpview.FriendlistHelpActivity;
import com.bradera.service.CatfishService;
import com.bradera.service.Host;
import com.dkm.imes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StubClient;

/** "forgot password" on the sign-in screen asks the server for a reset, then opens its activation. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PasswordResetTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    private Activity resetScreen() {
        host = Host.boot();
        Activity signUp = host.launch(20000);
        signUp.findViewById(R.id.btn_login).performClick();
        host.run(500);
        signUp.findViewById(R.id.tv_forget).performClick();
        host.runUntil(() -> host.front() instanceof ResetPasswordActivity, 10000);
        return host.front();
    }

    /** A known address asks for a reset: the server mails a code, the app opens the reset's activation. */
    private Activity activationScreen(String email) throws Exception {
        Activity reset = resetScreen();
        StubClient.register(host.server, email, "secret1", "Jo Four");
        EmailSignUpTest.type(reset, R.id.email_edit, email);
        reset.findViewById(R.id.btn_reset).performClick();
        host.runUntil(() -> host.front() instanceof ResetPasswordActivationActivity, 20000);
        assertEquals(ResetPasswordActivationActivity.class, host.front().getClass());
        assertEquals(2, CatfishService.getPreferenceStore().getInt("reset_password", 0));
        return host.front();
    }

    @Test
    public void aKnownAddressSetsANewPasswordAndSignsInWithIt() throws Exception {
        Activity activation = activationScreen("j4@bradera.example");
        EmailSignUpTest.type(activation, R.id.pass_edit, "secret9");
        EmailSignUpTest.type(activation, R.id.repass_edit, "secret9");
        EmailSignUpTest.type(activation, R.id.secret_code_edit, host.server.activationCode("j4@bradera.example"));
        activation.findViewById(R.id.btn_submit).performClick();
        host.runUntil(() -> host.front() instanceof EmailRegisterActivity, 20000);

        // The sign-in form opens; the new password signs in and the app goes on past it (to the
        // restored profile's start or, once the profile is stored, home).
        Activity signIn = host.front();
        EmailSignUpTest.type(signIn, R.id.ed_email, "j4@bradera.example");
        EmailSignUpTest.type(signIn, R.id.pass_edit, "secret9");
        signIn.findViewById(R.id.btn_submit).performClick();
        host.runUntil(() -> host.front() instanceof RegisterActivity || host.front() instanceof FriendlistHelpActivity, 20000);

        assertTrue(host.front() instanceof RegisterActivity || host.front() instanceof FriendlistHelpActivity);
        assertTrue(CatfishService.getPreferenceStore().getBoolean("email_register", false));
        assertEquals(host.server.pinOf("j4@bradera.example"), CatfishService.getCatfishId());
    }

    @Test
    public void cancelOnTheActivationScreenClosesIt() throws Exception {
        Activity activation = activationScreen("j4b@bradera.example");
        activation.findViewById(R.id.btn_cancel).performClick();
        host.runUntil(() -> host.front() instanceof EmailRegisterActivity, 20000);

        assertTrue(activation.isFinishing());
        host.leave();
        assertFalse(host.running(ResetPasswordActivationActivity.class));
    }

    @Test
    public void anUnknownAddressShowsTheError() {
        Activity reset = resetScreen();
        assertEquals(View.GONE, reset.findViewById(R.id.tv_email_error).getVisibility());

        EmailSignUpTest.type(reset, R.id.email_edit, "nobody@bradera.example");
        reset.findViewById(R.id.btn_reset).performClick();
        host.runUntil(() -> reset.findViewById(R.id.tv_email_error).getVisibility() == View.VISIBLE, 20000);

        assertEquals(View.VISIBLE, reset.findViewById(R.id.tv_email_error).getVisibility());
        assertEquals(ResetPasswordActivity.class, host.front().getClass());
    }
}
