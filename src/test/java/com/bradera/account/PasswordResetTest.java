package com.bradera.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.bradera.activity.ResetPasswordActivationActivity;
import com.bradera.activity.ResetPasswordActivity;
import com.bradera.service.CatfishService;
import com.bradera.service.Host;
import com.dkm.imes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StubClient;

/** J4: "forgot password" on the sign-in screen asks the server for a reset, then opens its activation. */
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

    @Test
    public void aKnownAddressGetsAResetAndTheActivationScreen() throws Exception {
        Activity reset = resetScreen();
        StubClient.register(host.server, "j4@bradera.example", "secret1", "Jo Four");
        assertEquals(ResetPasswordActivity.class, reset.getClass());

        EmailSignUpTest.type(reset, R.id.email_edit, "j4@bradera.example");
        reset.findViewById(R.id.btn_reset).performClick();
        host.runUntil(() -> host.front() instanceof ResetPasswordActivationActivity, 20000);

        assertEquals(ResetPasswordActivationActivity.class, host.front().getClass());
        assertEquals(2, CatfishService.getPreferenceStore().getInt("reset_password", 0));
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
