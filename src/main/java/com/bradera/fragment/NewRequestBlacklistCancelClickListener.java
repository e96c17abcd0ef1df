package com.bradera.fragment;

import android.view.View;

/**
 * Only closes the confirm dialog.
 */
final class NewRequestBlacklistCancelClickListener implements View.OnClickListener {
	 NewRequestBlacklistCancelClickListener(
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
