package com.bradera.fragment;

import android.view.View;

import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;

import java.util.Locale;

/**
 * Sends the entered code for activation against the stored email.
 */
final class VerifySubmitClickListener implements View.OnClickListener {

	final VerifyFragment owner;

	VerifySubmitClickListener(VerifyFragment verifyFragment) {
		this.owner = verifyFragment;
	}

	@Override
	public void onClick(View v) {

		// An empty field only shows an inline error; nothing is sent to the service.
		if (owner.codeInput.getText().length() > 0) {

			// Upper-cased with a fixed locale so the result does not depend on the device
			// language, for example the Turkish dotted i.
			final String key = owner.codeInput.getText().toString().toUpperCase(Locale.US);

			CatfishPreferences preferences = CatfishService.getPreferenceStore();
			final String email = preferences.getString("email", null);

			// Requires a bound service; before binding completes the service field is null.
			if (owner.service != null) {
				owner.service.activateEmail(owner.callback, email, key);
			}
		} else {
			owner.codeInput.setError("Input code");
		}
	}
}
