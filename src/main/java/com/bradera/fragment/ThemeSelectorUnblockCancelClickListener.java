package com.bradera.fragment;

import android.view.View;

/**
 * Cancel button for page 36. It sends nothing to the service and only calls dialog.dismiss().
 */
final class ThemeSelectorUnblockCancelClickListener implements View.OnClickListener {
	final ThemeSelectorFragment owner;
	final android.support.v4.app.DialogFragment dialog;

	ThemeSelectorUnblockCancelClickListener(ThemeSelectorFragment fragment, android.support.v4.app.DialogFragment dialog) {
		owner = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
