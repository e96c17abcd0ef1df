package com.bradera.fragment;

import android.view.View;

/**
 * Closes the request dialog without acting.
 */
final class NewRequestActionCancelClickListener implements View.OnClickListener {
	 NewRequestActionCancelClickListener(
			FriendsNewRequestFragment friendsnewrequestfragment,
			android.support.v4.app.DialogFragment alertdialog) {
		super();
		this.fragment = friendsnewrequestfragment;
		dialog = alertdialog;
	}

	public final void onClick(View view) {
		dialog.dismiss();
	}
	final android.support.v4.app.DialogFragment dialog;
	final FriendsNewRequestFragment fragment;
}
