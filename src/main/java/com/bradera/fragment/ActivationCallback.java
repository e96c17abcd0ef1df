/*
 * Handles the service's answer to a password-reset activation for ResetPasswordActivationFragment.
 * A zero result clears the stored reset state, shows a toast and opens EmailRegisterActivity with
 * the login extra set, then closes the host activity. Any other result only shows a failure toast.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.bradera.activity.EmailRegisterActivity;
import com.bradera.service.CatfishEmptyListener;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;

public final class ActivationCallback extends CatfishEmptyListener {

    final ResetPasswordActivationFragment fragment;

    public ActivationCallback(final ResetPasswordActivationFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onEmailRegistered(final int result) {
        {final String msg ="onEmailRegistered, code:"+result;
        }
        // Zero is the only success value. Both preference keys, written earlier by
        // ResetPasswordClickListener and ResetPasswordCallback, are removed with separate commits
        // before the next screen opens.
        if (result == 0){
            CatfishPreferences prefs = CatfishService.getPreferenceStore();
            prefs.edit().remove("reset_password").commit();
            prefs.edit().remove("email").commit();
            Toast.makeText(fragment.activity, "reset password succed", Toast.LENGTH_SHORT).show();
            final Intent forResult = new Intent(fragment.activity, EmailRegisterActivity.class);
            forResult.putExtra("login",true);

            if (fragment.getActivity()!=null)
                fragment.getActivity().startActivity(forResult);

            // This finish is guarded like startActivity above, so it is skipped once the fragment is
            // detached.
            if (fragment.getActivity()!=null)
                fragment.getActivity().finish();
        }else{
            Toast.makeText(fragment.activity, "reset password failed", Toast.LENGTH_SHORT).show();
        }
    }
}
