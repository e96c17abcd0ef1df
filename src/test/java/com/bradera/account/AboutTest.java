package com.bradera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bradera.activity.AboutActivity;
import com.bradera.service.Host;
import com.bradera.setting.MainSetting;
import com.dkm.imes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** Settings "About" shows the version, and its change log button the release notes of the server's version check. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AboutTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    @SuppressWarnings("deprecation")
    public void changeLogShowsTheServersReleaseNotes() {
        host = Host.boot().signedIn("j24about@bradera.example", "secret1", "Jo");
        host.server.setChangeLog("Faster pools.");
        host.launch(20000);
        MainSetting settings = Robolectric.buildActivity(MainSetting.class,
                new Intent("com.bradera.ui.MAINSETTING")).setup().get();
        Intent about = settings.findPreference("about").getIntent();
        about.setClassName(settings, settings.getPackageManager().resolveActivity(about, 0).activityInfo.name);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        Activity a = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        host.run(500);
        assertTrue(Screens.visibleTexts(a).stream().anyMatch(t -> t.startsWith(a.getString(R.string.version) + " ")));

        a.findViewById(R.id.bt_change_log).performClick();
        assertTrue(host.runUntil(() -> Screens.visibleTexts(a).contains("Faster pools."), 10000));
        settings.finish();
        a.finish();
    }
}
