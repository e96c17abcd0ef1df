/*
 * Opens the add-new-friend screen from the add-friend chooser dialog, then dismisses the dialog.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class AddByNicClickListener implements View.OnClickListener {
	 AddByNicClickListener(
			FriendsNewRequestFragment friendsnewrequestfragment,
			android.support.v4.app.DialogFragment alertdialog) {
		super();
		this.fragment = friendsnewrequestfragment;
		dialog = alertdialog;
	}

	public final void onClick(View view) {
		Intent intent = IntentRouter.createIntent(fragment.friendsActivity,
				"com.bradera.ui.ADDNEWFRIEND");
		// Starts the screen for a result with request code 101, the same code the two QR-code add
		// listeners pass.
		fragment.friendsActivity.startActivityForResult(intent, 101);
		dialog.dismiss();
	}
	final android.support.v4.app.DialogFragment dialog;
	final FriendsNewRequestFragment fragment;
}
