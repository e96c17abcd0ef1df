package com.bradera.fragment;

import android.view.View;

/**
 * Closes the category options dialog without changing anything.
 */
final class CancelClickListener5 implements View.OnClickListener {

	final android.support.v4.app.DialogFragment dialog;
	final FriendsCategoryFragment friendsFragment;

	CancelClickListener5(FriendsCategoryFragment friendsFragment, android.support.v4.app.DialogFragment dialog) {
		this.friendsFragment = friendsFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
