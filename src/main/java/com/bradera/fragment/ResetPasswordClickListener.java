/*
 * Submit handler for ResetPasswordFragment. It checks that the email field is non-empty and valid,
 * saves the email, then asks the service to send a reset, with the fragment's callback as the
 * receiver.
 */
package com.bradera.fragment;

import android.view.View;

import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.VersionUtil;

final class ResetPasswordClickListener implements View.OnClickListener {
    final ResetPasswordFragment fragment;

    ResetPasswordClickListener(final ResetPasswordFragment dialog) {
        fragment = dialog;
    }

    @Override
    public final void onClick(final View v) {
        if (fragment.emailEdit.getText().length() > 0) {

            if (VersionUtil.isValidEmail(fragment.emailEdit.getText().toString())) {
                final CatfishPreferences prefs = CatfishService.getPreferenceStore();
                // The email is saved before the request so that the activation screen can pre-fill
                // its id field from it.
                prefs.edit().putString("email", fragment.emailEdit.getText().toString()).commit();
                // Fails if clicked before the service is connected, since fragment.service is still null.
                fragment.service.resetPassword(fragment.resetCallback, fragment.emailEdit.getText().toString());
            } else {
                fragment.emailEdit.setError("Email is not valid");
            }
        } else fragment.emailEdit.setError("Fill data");
    }

}
