/*
 * Receives the result of the first password-reset request for ResetPasswordFragment. On zero it
 * records reset_password as 2, opens ResetPasswordActivationActivity and closes the current
 * activity. Otherwise it shows the fragment's error text.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.activity.ResetPasswordActivationActivity;
import com.bradera.service.CatfishEmptyListener;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;

public final class ResetPasswordCallback extends CatfishEmptyListener {

    final ResetPasswordFragment fragment;

    public ResetPasswordCallback(final ResetPasswordFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onResetResult(final int result) {
        final CatfishPreferences prefs = CatfishService.getPreferenceStore();
        if (result == 0){
            // The stored value 2 is removed again by the activation screen's success and cancel
            // paths.
            prefs.edit().putInt("reset_password",2).commit();

                final Intent forResult = new Intent(fragment.activity, ResetPasswordActivationActivity.class);
                fragment.activity.startActivity(forResult);
                if (fragment.getActivity()!=null)
                    fragment.getActivity().finish();

        }else{
            fragment.errorText.setVisibility(View.VISIBLE);
        }
    }
}
