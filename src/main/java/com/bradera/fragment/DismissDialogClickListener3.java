package com.bradera.fragment;

import android.view.View;

/**
 * Only closes the confirm dialog.
 */
final class DismissDialogClickListener3 implements View.OnClickListener {
	 DismissDialogClickListener3(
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
