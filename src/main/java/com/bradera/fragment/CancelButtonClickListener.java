/*
 * Dismisses the dialog it was built with when the page-49 dialog's cancel button is pressed.
 */
package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

final class CancelButtonClickListener implements View.OnClickListener {
	final LikeViewFragment owner;
	private final DialogFragment dialog;

	CancelButtonClickListener(LikeViewFragment owner, DialogFragment dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
