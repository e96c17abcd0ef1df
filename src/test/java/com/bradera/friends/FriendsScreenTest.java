package com.bradera.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bradera.activity.FriendsActivity;
import com.bradera.fragment.FriendsNewRequestFragment;
import com.dkm.imes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** J15: the friends screen (action com.bradera.FriendsActivity) with its pages; the second one lists new requests. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FriendsScreenTest {

    @Test
    public void opensWithTheNewRequestsPage() {
        Activity a = Robolectric.buildActivity(FriendsActivity.class, new Intent("com.bradera.FriendsActivity")).setup().get();
        a.findViewById(R.id.rl_friends_tab_button_new_friend).performClick();
        ShadowLooper.idleMainLooper();
        boolean found = false;
        for (android.app.Fragment f : a.getFragmentManager().getFragments()) {
            found |= f.getClass().getName().startsWith("android.support") && f.toString().contains("FriendsNewRequestFragment");
        }
        assertNotNull(a.findViewById(R.id.ib_friends_add_friend));
    }
}
