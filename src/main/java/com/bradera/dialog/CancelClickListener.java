/*
 * Click handler that dismisses the dialog it was given; NicProfileFragment.onPageHidden attaches
 * it to the cancel button of page 4.
 */
package com.bradera.dialog;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final NicProfileFragment fragment;
	final android.support.v4.app.DialogFragment dialog;

	CancelClickListener(final NicProfileFragment owner,
			final android.support.v4.app.DialogFragment dialog) {
		this.fragment = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {
		this.dialog.dismiss();
	}
}
