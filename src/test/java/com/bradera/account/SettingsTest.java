package com.bradera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.bradera.setting.MainSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings (home menu "Settings") hold the preferences the app reads and open the screens only settings reach. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsTest {

    @Test
    @SuppressWarnings("deprecation")
    public void settingsStoreTheChoicesAndOpenTheScreensOnlySettingsReach() {
        MainSetting settings = Robolectric.buildActivity(MainSetting.class,
                new Intent("com.bradera.ui.MAINSETTING")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4", PreferenceManager.getDefaultSharedPreferences(settings).getString("dataOutOfDate", null));
        // The chat bubbles parse this one as their alpha.
        assertEquals("255", PreferenceManager.getDefaultSharedPreferences(settings).getString("bubble_transparancy", null));

        for (String[] entry : new String[][] {{"blacklist", "com.bradera.ui.BlackListNic"},
                {"profile_history", "com.bradera.ui.ProfileHistoryActivity"},
                {"adjust_time", "com.bradera.ui.ADJUSTTIMEVIEW"}, {"about", "com.bradera.ui.ABOUT"}}) {
            Preference p = settings.findPreference(entry[0]);
            assertNotNull(entry[0], p);
            // What the framework starts when the entry is tapped, resolved through the manifest.
            Intent intent = p.getIntent();
            assertEquals(entry[1], intent.getAction());
            assertNotNull(entry[1], settings.getPackageManager().resolveActivity(intent, 0));
        }
    }
}
