package com.bradera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bradera.ads.AdCallback;
import com.bradera.ads.AdManager;
import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J33: the ad banner of the link bar (CFInterceptLink) holds the ad network's view, which here loads no ad. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdBannerTest {

    @Test
    public void theBannerLoadsNoAdAndCanBeHidden() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AdManager ads = new AdManager(activity);
        final boolean[] received = {false};
        ads.setListener(new AdCallback() {
            @Override
            public void onAdReceived() {
                received[0] = true;
            }
        });
        assertTrue(ads.getView() instanceof AdView);

        ads.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(received[0]);

        ads.hide();
        assertEquals(View.GONE, ads.getView().getVisibility());
        ads.show();
        assertEquals(View.VISIBLE, ads.getView().getVisibility());
        ads.destroy();
    }
}
