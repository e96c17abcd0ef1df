package com.bradera.fragment;

import android.view.View;

/**
 * Cancel in the row menu only closes the dialog.
 */
final class CategoryChildActionCancelClickListener implements
		android.view.View.OnClickListener {
	final FriendsCategoryChildFragment fragment;
	final android.support.v4.app.DialogFragment dialog;

	CategoryChildActionCancelClickListener(FriendsCategoryChildFragment f,
			android.support.v4.app.DialogFragment d) {
		this.fragment = f;
		this.dialog = d;
	}

	@Override
	public void onClick(View v) {

		dialog.dismiss();

	}
}
