/*
 * Opens the add-friend-by-QR-code screen from a dialog owned by FriendsFragment, using that
 * fragment's activity, then dismisses the dialog.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class AddFriendByQrClickListener implements View.OnClickListener {
	 AddFriendByQrClickListener(FriendsFragment friendsfragment,
			android.support.v4.app.DialogFragment alertdialog) {
		super();
		this.fragment = friendsfragment;
		dialog = alertdialog;
	}

	public final void onClick(View view) {
		Intent intent = IntentRouter.createIntent(fragment.activity,
				"com.bradera.ui.ADDNEWFRIENDQRCODE");
		// Starts the screen for a result with request code 101.
		fragment.activity.startActivityForResult(intent, 101);
		dialog.dismiss();
	}
	final android.support.v4.app.DialogFragment dialog;
	final FriendsFragment fragment;
}
