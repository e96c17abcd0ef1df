package com.bradera.pools;

import static com.bradera.service.Host.inDialog;
import static com.bradera.service.Host.inbox;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ServiceConnection;
import android.media.MediaRecorder;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.EditText;

import com.bradera.fragment.BroadcastFragment;
import com.bradera.media.VoiceRecorder;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;
import com.bradera.service.Host;
import com.dkm.imes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.lang.reflect.Field;

import server.StubClient;

/** A broadcast typed on the broadcast screen to a chosen friend reaches that friend's inbox. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BroadcastTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void broadcastReachesChosenFriend() throws Exception {
        host = Host.boot().signedIn("j19@example.org", "secret19", "Me");
        Activity home = host.launch(20000);
        StubClient ana = StubClient.register(host.server, "j19ana@example.org", "secret", "Ana");
        home.startActivity(IntentRouter.createIntent(home, "com.bradera.ui.BROADCAST"));
        assertTrue(host.runUntil(() -> host.front().getClass().getSimpleName().equals("BroadcastActivity")
                && host.front().findViewById(R.id.bt_broadcast) != null, 10000));
        Activity screen = host.front();
        host.run(2000);
        // the recipient picker: Ana is ticked, and the screen comes back to the front
        CatfishService.activeConversations.add(ana.pin);
        ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("BroadcastFragment").onResume();
        ((EditText) screen.findViewById(R.id.user_message)).setText("Party tonight");
        host.run(1000);
        Button send = (Button) screen.findViewById(R.id.bt_broadcast);
        assertTrue("send enabled", send.isEnabled());
        send.performClick();

        assertTrue("Ana got it", host.runUntil(() -> inbox(ana).contains("Party tonight"), 20000));
    }

    @Test
    public void stopTappedWhileTheServiceIsAwayStillStopsTheRecorder() throws Exception {
        host = Host.boot().signedIn("j19voice@example.org", "secret19", "Me");
        Activity home = host.launch(20000);
        home.startActivity(IntentRouter.createIntent(home, "com.bradera.ui.BROADCAST"));
        assertTrue(host.runUntil(() -> host.front().getClass().getSimpleName().equals("BroadcastActivity")
                && host.front().findViewById(R.id.bt_voice) != null, 10000));
        Activity screen = host.front();
        host.run(2000);
        screen.findViewById(R.id.bt_voice).performClick();
        assertTrue("recording", host.runUntil(() -> inDialog(screen, R.id.sendvoice_button) != null, 5000));
        Field field = BroadcastFragment.class.getDeclaredField("voiceRecorder");
        field.setAccessible(true);
        VoiceRecorder voice = (VoiceRecorder) field.get(((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("BroadcastFragment"));
        // the service goes away while the user records
        for (ServiceConnection c : shadowOf(host.app).getBoundServiceConnections()) {
            if (c.getClass().getSimpleName().equals("VoiceServiceConnection")) {
                c.onServiceDisconnected(null);
            }
        }
        inDialog(screen, R.id.sendvoice_button).performClick();
        Field recorder = VoiceRecorder.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf((MediaRecorder) recorder.get(voice)).getState());
    }
}
