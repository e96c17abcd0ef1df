/*
 * Click handler for a dialog button. It asks the profile fragment to open its image picker, then
 * dismisses the dialog that holds the button.
 */
package com.bradera.fragment;

import android.view.View;

final class ApplyDialogListener implements View.OnClickListener {
	final OurProfileFragment profileFragment;
	final android.support.v4.app.DialogFragment dialog;

	ApplyDialogListener(OurProfileFragment profileFragment, android.support.v4.app.DialogFragment dialog) {
		this.profileFragment = profileFragment;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.profileFragment.openImagePicker();
		this.dialog.dismiss();
	}

}
