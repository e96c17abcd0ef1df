/*
 * Handles the QR-code choice in the add-friend dialog that FriendsCategoryFragment sets up: it
 * opens the QR-code screen for a result and closes the dialog.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class AddFriendQrCodeClickListener implements View.OnClickListener {

	final android.support.v4.app.DialogFragment dialog;
	final FriendsCategoryFragment friendsFragment;

	AddFriendQrCodeClickListener(FriendsCategoryFragment friendsFragment, android.support.v4.app.DialogFragment dialog) {
		this.friendsFragment = friendsFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = IntentRouter.createIntent(friendsFragment.activity, "com.bradera.ui.ADDNEWFRIENDQRCODE");
		// Started through the activity, so the result for code 101 goes to the activity, not to
		// the fragment.
		friendsFragment.activity.startActivityForResult(intent, 101);
		dialog.dismiss();
	}

}
