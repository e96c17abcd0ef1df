/*
 * Dialog button handler that asks the profile fragment to launch the camera, then dismisses the
 * dialog once the launch has been requested.
 */
package com.bradera.fragment;

import android.view.View;

final class ConfirmDialogListener implements View.OnClickListener {
	final OurProfileFragment profileFragment;
	final android.support.v4.app.DialogFragment dialog;

	ConfirmDialogListener(OurProfileFragment profileFragment, android.support.v4.app.DialogFragment dialog) {
		this.profileFragment = profileFragment;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.profileFragment.launchCamera();
		this.dialog.dismiss();
	}

}
