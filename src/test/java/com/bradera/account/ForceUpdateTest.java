package com.bradera.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bradera.activity.ForceVersionUpdateActivity;
import com.dkm.imes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J28: the forced-update screen the home list opens (FriendListActivity.onRefresh) when the server says obsolete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForceUpdateTest {

    @Test
    public void tellsTheUserToUpdateAndTheButtonLeaves() {
        Activity a = Robolectric.buildActivity(ForceVersionUpdateActivity.class,
                new Intent("com.bradera.ui.UPDATETOVERSION")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.visibleTexts(a).contains(a.getString(R.string.forceupdate_count_title)));

        a.findViewById(R.id.update_version_btn).performClick();

        assertTrue(a.isFinishing());
    }
}
