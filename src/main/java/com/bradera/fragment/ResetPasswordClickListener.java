package com.bradera.fragment;

import android.view.View;

import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.VersionUtil;

/**
 * Checks the email and sends the reset request.
 */
final class ResetPasswordClickListener implements View.OnClickListener {
    final ResetPasswordFragment d;

    ResetPasswordClickListener(final ResetPasswordFragment dialog) {
        d = dialog;
    }

    @Override
    public final void onClick(final View v) {
        if (d.emailEdit.getText().length() > 0) {

            // The email is validated only after the non-empty check, so an empty field gets "Fill
            // data" instead.
            if (VersionUtil.isValidEmail(d.emailEdit.getText().toString())) {
                final CatfishPreferences prefs = CatfishService.getPreferenceStore();
                // Stored so the activation step can prefill the id and the cancel path can clear
                // it.
                prefs.edit().putString("email", d.emailEdit.getText().toString()).commit();
                // Fails if clicked before the service is connected, since d.service is still null.
                d.service.resetPassword(d.resetCallback, d.emailEdit.getText().toString());
            } else {
                d.emailEdit.setError("Email is not valid");
            }
        } else d.emailEdit.setError("Fill data");
    }

}
