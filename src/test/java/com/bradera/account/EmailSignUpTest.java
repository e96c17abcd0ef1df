package com.bradera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradera.activity.EmailRegisterActivity;
import com.bradera.activity.FriendListActivity;
import com.bradera.activity.RegisterActivity;
import com.bradera.activity.VerifyActivity;
import com.bradera.helpview.FriendlistHelpActivity;
import com.bradera.service.CatfishService;
import com.bradera.service.Host;
import com.dkm.imes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import server.StubClient;

/** A new user signs up with an e-mail address on the screen the splash opens. */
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

    /** Sign-in of an existing account: an unknown address, a wrong password, then the right one reaches home. */
    @Test
    public void signInTellsWhatIsWrongThenReachesHome() throws Exception {
        host = Host.boot();
        StubClient jo = StubClient.register(host.server, "j2c@bradera.example", "secret1", "Jo Two");
        Activity signIn = host.launch(20000);
        signIn.findViewById(R.id.btn_login).performClick();
        host.run(500);

        type(signIn, R.id.ed_email, "nobody@bradera.example");
        type(signIn, R.id.pass_edit, "secret1");
        signIn.findViewById(R.id.btn_submit).performClick();
        host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20000);
        assertEquals("This e-mail address is not registered.", ShadowToast.getTextOfLatestToast());

        type(signIn, R.id.ed_email, "j2c@bradera.example");
        type(signIn, R.id.pass_edit, "secret2");
        signIn.findViewById(R.id.btn_submit).performClick();
        TextView error = signIn.findViewById(R.id.tv_error);
        host.runUntil(() -> error.getVisibility() == View.VISIBLE && error.length() > 0, 20000);
        assertEquals("Wrong e-mail or password.", error.getText().toString());

        type(signIn, R.id.pass_edit, "secret1");
        signIn.findViewById(R.id.btn_submit).performClick();
        // The account's profile comes back from the server; if the splash routes before it is stored,
        // the profile screen opens and only offers to start.
        host.runUntil(() -> host.front() instanceof RegisterActivity || host.front() instanceof FriendlistHelpActivity, 20000);
        if (host.front() instanceof RegisterActivity) {
            host.front().findViewById(R.id.bt_register_ok).performClick();
            host.runUntil(() -> host.front() instanceof FriendlistHelpActivity, 20000);
        }
        Host.withText(host.front().getWindow().getDecorView(), "Close").performClick();
        host.runUntil(() -> host.front() instanceof FriendListActivity, 5000);

        assertEquals("Jo Two", ((TextView) host.front().findViewById(R.id.tv_title)).getText().toString());
        assertEquals(jo.pin, CatfishService.getCatfishId());
    }
}
