package com.bradera.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bradera.activity.TransferAccountActivity;
import com.dkm.imes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** J31: the account transfer screen shows its key field and leads back to the friend list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountTransferTest {

    @Test
    public void homeReturnsToTheFriendList() {
        Activity a = Robolectric.buildActivity(TransferAccountActivity.class, new Intent()).setup().get();
        assertNotNull(a.findViewById(R.id.et_input_key));
        a.findViewById(R.id.ll_home).performClick();

        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals("com.bradera.activity.FriendListActivity", next.getComponent().getClassName());
    }
}
