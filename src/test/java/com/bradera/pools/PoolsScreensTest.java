package com.bradera.pools;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** J23: the theme selector opens from the home screen (J20 gallery: GalleryTest; J21 file links: FileLinkTest). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PoolsScreensTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    private boolean opens(String action, String screen, String text) {
        host = Host.boot().signedIn("screens@example.org", "secretS", "Me");
        Activity home = host.launch(20000);
        home.startActivity(IntentRouter.createIntent(home, action));
        return host.runUntil(() -> host.front().getClass().getSimpleName().equals(screen)
                && Host.visibleTexts(host.front()).contains(text), 10000);
    }

    @Test
    public void themeSelectorOffersDefaultTheme() {
        assertTrue(opens("com.bradera.ui.THEMESELECTOR", "ThemeSelectorActivity", "Default theme"));
    }
}
