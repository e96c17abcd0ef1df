package com.bradera.fragment;

import android.view.View;

/**
 * Closes the category options dialog without changing anything.
 */
final class CategoryActionCancelClickListener implements View.OnClickListener {

	final android.support.v4.app.DialogFragment dialog;
	final FriendsCategoryFragment friendsFragment;

	CategoryActionCancelClickListener(FriendsCategoryFragment friendsFragment, android.support.v4.app.DialogFragment dialog) {
		this.friendsFragment = friendsFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
