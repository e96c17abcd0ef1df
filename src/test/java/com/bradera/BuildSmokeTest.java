package com.bradera;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.bradera.fragment.EmailRegisterFailedFragment;
import com.dkm.imes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The build runs under Robolectric: an app fragment, added with a tag through the support-v4 stand-in's transaction
 * the way the app's activities add theirs, inflates the app's own layout into the host's container and is found
 * again by its tag. A plain Application keeps this apart from the app's start-up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildSmokeTest {

    @Test
    public void appFragmentInflatesItsLayoutThroughSupportTransaction() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EmailRegisterFailedFragment fragment = EmailRegisterFailedFragment.newInstance(null);

        activity.d().a().a(android.R.id.content, fragment, "failed").a().c();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(fragment, activity.d().a("failed"));
        assertSame(fragment.x(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(activity.findViewById(R.id.btn_back).isShown());
    }
}
