package com.bradera.pools;

import android.app.Activity;
import android.content.Intent;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ScratchScreensTest {
    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void screens() throws Exception {
        host = Host.boot().signedIn("scr@example.org", "secretS", "Me");
        Activity home = host.launch(20000);
        for (String action : new String[] {"com.bradera.ui.GALLERYMAINACTIVITY", "com.bradera.ui.NOTIFICATIONFRONT",
                "com.bradera.ui.THEMESELECTOR", "com.bradera.ui.FizzLinkUpload", "com.bradera.EwalletTopupListProductActivity"}) {
            try {
                Intent i = IntentRouter.createIntent(home, action);
                home.startActivity(i);
                host.run(3000);
                System.out.println("SCREEN " + action + " -> " + host.front() + " " + Host.visibleTexts(host.front()));
            } catch (Throwable t) {
                System.out.println("SCREEN " + action + " FAILED " + t);
                t.printStackTrace(System.out);
            }
        }
    }
}
