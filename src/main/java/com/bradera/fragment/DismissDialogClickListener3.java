package com.bradera.fragment;

import android.view.View;

/**
 * Only closes the confirm dialog.
 */
final class DismissDialogClickListener3 implements View.OnClickListener {
	 DismissDialogClickListener3(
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
