package com.bradera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.bradera.activity.AdjustTimeActivity;
import com.dkm.imes.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** J26: the adjust-time screen (settings entry "Adjust time", action com.bradera.ui.ADJUSTTIMEVIEW). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdjustTimeTest {

    @Test
    public void showsClockAndOpensSystemDateSettings() {
        ActivityController<AdjustTimeActivity> c = Robolectric.buildActivity(AdjustTimeActivity.class,
                new Intent("com.bradera.ui.ADJUSTTIMEVIEW")).setup();
        Activity a = c.get();
        Calendar now = Calendar.getInstance();
        String date = (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DAY_OF_MONTH) + "/" + now.get(Calendar.YEAR);
        assertEquals(date, ((TextView) a.findViewById(R.id.dateTxt)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.zoneTxt)).getText().toString().startsWith("("));
        ShadowActivity sa = Shadows.shadowOf(a);
        assertEquals(Activity.RESULT_CANCELED, sa.getResultCode());

        a.findViewById(R.id.adjustButton).performClick();

        assertEquals("android.settings.DATE_SETTINGS", sa.getNextStartedActivity().getAction());
        assertEquals(Activity.RESULT_OK, sa.getResultCode());
    }
}
