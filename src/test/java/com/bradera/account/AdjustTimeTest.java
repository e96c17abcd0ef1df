package com.bradera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.bradera.activity.AdjustTimeActivity;
import com.bradera.service.Host;
import com.dkm.imes.R;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** Settings' "Adjust time" entry shows the phone's date and zone; its button opens the system date settings. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AdjustTimeTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void showsClockAndOpensSystemDateSettings() {
        host = Host.boot().signedIn("j26@bradera.example", "secret1", "Jo");
        host.launch(20000);
        Activity a = host.openSetting("adjust_time");
        assertEquals(AdjustTimeActivity.class, a.getClass());
        Calendar now = Calendar.getInstance();
        String date = (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DAY_OF_MONTH) + "/" + now.get(Calendar.YEAR);
        assertEquals(date, ((TextView) a.findViewById(R.id.dateTxt)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.zoneTxt)).getText().toString().startsWith("("));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

        a.findViewById(R.id.adjustButton).performClick();

        // The system's date settings are another app's screen: taken before the host would start it.
        shadowOf(host.app).getNextStartedActivityForResult();
        assertEquals("android.settings.DATE_SETTINGS", shadowOf(host.app).getNextStartedActivity().getAction());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
