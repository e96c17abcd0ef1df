package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.activity.SplashScreenActivity;
import com.bradera.setting.CatfishPreferences;

/**
 * Cancels the reset and returns to the splash screen.
 */
final class ActivationCancelClickListener implements View.OnClickListener{
    final ResetPasswordActivationFragment fragment;
    final CatfishPreferences prefs;

    ActivationCancelClickListener(final ResetPasswordActivationFragment dialog, final CatfishPreferences prefs){
        fragment = dialog;
        this.prefs=prefs;
    }

    @Override
    public final void onClick(final View v){
        // Both keys are removed so the app no longer resumes into the reset flow with a stale
        // email.
        prefs.edit().remove("reset_password").commit();
        prefs.edit().remove("email").commit();
        final Intent forResult = new Intent(fragment.activity, SplashScreenActivity.class);
        // The intent uses the activity saved in onAttach, but it is started (and this screen
        // closed) only while the fragment is still attached.
        if (fragment.getActivity()!=null) {
            fragment.getActivity().startActivity(forResult);
            fragment.getActivity().finish();
        }
    }
}
