/*
 * Clicking shows the verify screen's progress bar and asks the bound service to resend activation
 * for the email and user key captured at construction, with results reported to the fragment's
 * callback.
 */
package com.bradera.fragment;

import android.view.View;

final class ResendClickListener implements View.OnClickListener {

	final String email;
	final String userKey;

	final VerifyFragment owner;

	ResendClickListener(VerifyFragment verifyFragment, final String email, final String key) {
		this.owner = verifyFragment;
		this.email = email;
		this.userKey = key;
	}

	@Override
	public void onClick(View v) {
		owner.progressBar.setVisibility(View.VISIBLE);
		owner.service.resendActivation(owner.callback, email, userKey);
	}
}
