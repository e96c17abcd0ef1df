/*
 * Cancel button of the delete-confirmation dialog. It only dismisses that dialog and makes no
 * service call, so the category is kept.
 */
package com.bradera.fragment;

import android.view.View;

final class CancelDeleteClickListener implements View.OnClickListener {

	final android.support.v4.app.DialogFragment dialog;
	final FriendsCategoryFragment friendsFragment;

	CancelDeleteClickListener(FriendsCategoryFragment friendsFragment, android.support.v4.app.DialogFragment dialog) {
		this.friendsFragment = friendsFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
