package com.bradera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.bradera.activity.FriendListActivity;
import com.bradera.activity.RegisterActivity;
import com.bradera.helpview.FriendlistHelpActivity;
import com.bradera.service.CatfishService;
import com.bradera.service.Host;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** After activation the splash opens the profile sign-up (name, gender, country), then the home list. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProfileSignUpTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    /** A phone whose e-mail account is registered and activated but has no profile yet. */
    private Activity registerScreen(String email) {
        host = Host.boot();
        new CatfishPreferences(host.app).edit().putString("email", email).putString("userkey", "secret1")
                .putBoolean("email_register", true).putBoolean("email_activation", true).commit();
        // Sign-up left the device's PIN stored: a first start registers it, then the user opens the app again.
        host.launch(20000);
        host.runUntil(() -> CatfishService.getCatfishId() != null, 20000);
        host.leave();
        host.launch(20000);
        host.runUntil(() -> host.front() instanceof RegisterActivity
                && host.front().findViewById(R.id.ll_register_input_form).getVisibility() == View.VISIBLE, 20000);
        return host.front();
    }

    @Test
    public void nameGenderAndCountryMakeTheProfileAndOpenTheHomeList() {
        Activity register = registerScreen("j5@bradera.example");
        assertEquals(View.VISIBLE, register.findViewById(R.id.ll_register_input_form).getVisibility());
        assertEquals("Indonesia", ((Spinner) register.findViewById(R.id.sp_register_country)).getSelectedItem());

        EmailSignUpTest.type(register, R.id.et_register_username, "Jo Five");
        ((RadioButton) register.findViewById(R.id.radioFemale)).setChecked(true);
        register.findViewById(R.id.bt_register_submit_newuserdata).performClick();
        host.runUntil(() -> host.front() instanceof FriendListActivity || host.front() instanceof FriendlistHelpActivity, 30000);

        assertEquals("Jo Five", CatfishService.getPreferenceStore().getString("username", null));
        assertTrue(host.front() instanceof FriendListActivity || host.front() instanceof FriendlistHelpActivity);
    }

    @Test
    public void anEmptyNameIsRefused() {
        Activity register = registerScreen("j5b@bradera.example");

        register.findViewById(R.id.bt_register_submit_newuserdata).performClick();
        host.run(1000);

        assertEquals(RegisterActivity.class, host.front().getClass());
        assertEquals(View.VISIBLE, register.findViewById(R.id.ll_register_input_form).getVisibility());
        assertEquals(null, CatfishService.getPreferenceStore().getString("username", null));

        // The name typed after the refusal is lowercased whole, not cut to its first capital.
        EmailSignUpTest.type(register, R.id.et_register_username, "JoFive");
        register.findViewById(R.id.bt_register_submit_newuserdata).performClick();
        host.runUntil(() -> CatfishService.getPreferenceStore().getString("username", null) != null, 30000);
        assertEquals("jofive", CatfishService.getPreferenceStore().getString("username", null));
    }
}
