/*
 * Leaves registration for the splash screen: it starts SplashScreenActivity from the fragment's
 * host activity, then finishes the current activity so the back button does not return to the
 * form.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.activity.SplashScreenActivity;

final class SplashRedirectListener implements View.OnClickListener {
	final RegisterFragment fragment;

    SplashRedirectListener(final RegisterFragment registerFragment) {
    	fragment = registerFragment;
    }

    @Override
    public final void onClick(View v) {
        final Intent intent = new Intent(fragment.hostActivity, SplashScreenActivity.class);
        fragment.hostActivity.startActivity(intent);
        fragment.getActivity().finish();
    }
}
