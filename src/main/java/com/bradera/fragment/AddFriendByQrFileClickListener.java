package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

/**
 * Lets the user pick any image through the system content picker; the result arrives under request
 * code 4.
 */
final class AddFriendByQrFileClickListener implements View.OnClickListener {
	 AddFriendByQrFileClickListener(FriendsFragment friendsfragment,
			android.support.v4.app.DialogFragment alertdialog) {
		super();
		this.fragment = friendsfragment;
		dialog = alertdialog;
	}

	public final void onClick(View view) {
		// The dialog is closed before the picker is launched.
		dialog.dismiss();
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction("android.intent.action.GET_CONTENT");
		fragment.activity.startActivityForResult(intent,
				4);
	}
	final android.support.v4.app.DialogFragment dialog;
	final FriendsFragment fragment;
}
