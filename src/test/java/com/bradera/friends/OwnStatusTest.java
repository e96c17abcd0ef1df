package com.bradera.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.widget.EditText;

import com.bradera.activity.OurProfileActivity;
import com.bradera.activity.OurProfileEditStatusActivity;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;
import com.bradera.service.Host;
import com.dkm.imes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StubClient;

/** On the own profile the user edits the status; the new status reaches the server. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OwnStatusTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void editedStatusReachesTheServer() throws Exception {
        Activity editor = statusEditor("j13@example.org");
        String me = CatfishService.getCatfishId();
        ((EditText) editor.findViewById(R.id.profilestatusedit)).setText("At sea");
        editor.findViewById(R.id.done_button).performClick();

        StubClient ana = StubClient.register(host.server, "j13ana@example.org", "secret", "Ana");
        assertTrue("status on the server " + profileOf(ana, me),
                host.runUntil(() -> profileOf(ana, me).contains("\"status\":\"At sea\""), 20000));
    }

    @Test
    public void typedStatusSurvivesARestore() throws Exception {
        Activity editor = statusEditor("j13t@example.org");
        ((EditText) editor.findViewById(R.id.profilestatusedit)).setText("At sea");
        // The system ends the app in the background and later brings the editor back from its saved state.
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(editor, state);
        Activity restored = Robolectric.buildActivity(OurProfileEditStatusActivity.class, editor.getIntent()).setup(state).get();
        assertEquals("At sea", ((EditText) restored.findViewById(R.id.profilestatusedit)).getText().toString());
    }

    private Activity statusEditor(String email) {
        host = Host.boot().signedIn(email, "secret13", "Me");
        host.launch(20000);
        // A phone's unbindService does not call onServiceDisconnected (Robolectric's does by default).
        shadowOf(host.app).setUnbindServiceCallsOnServiceDisconnected(false);
        String me = CatfishService.getCatfishId();
        Activity home = host.front();
        home.startActivity(IntentRouter.createIntent(home, "com.bradera.ui.OURPROFILE")
                .putExtra("userpin", me).putExtra("username", "Me").putExtra("userstatus", "Hello"));
        assertTrue("own profile", host.runUntil(() -> host.front() instanceof OurProfileActivity, 10000));
        Activity profile = host.front();
        host.run(1000);

        profile.findViewById(R.id.profilestatus).performClick();
        assertTrue("status editor", host.runUntil(() -> host.front() instanceof OurProfileEditStatusActivity, 5000));
        return host.front();
    }

    private static String profileOf(StubClient c, String pin) {
        try {
            return c.call("/getprofileinfo", "userpin", c.pin, "friendpin", pin);
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
