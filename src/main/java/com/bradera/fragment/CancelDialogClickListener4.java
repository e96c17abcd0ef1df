package com.bradera.fragment;

import android.view.View;

/**
 * Closes the request dialog without acting.
 */
final class CancelDialogClickListener4 implements View.OnClickListener {
	 CancelDialogClickListener4(
			FriendsNewRequestFragment friendsnewrequestfragment,
			android.support.v4.app.h alertdialog) {
		super();
		this.fragment = friendsnewrequestfragment;
		dialog = alertdialog;
	}

	public final void onClick(View view) {
		dialog.b();
	}
	final android.support.v4.app.h dialog;
	final FriendsNewRequestFragment fragment;
}
