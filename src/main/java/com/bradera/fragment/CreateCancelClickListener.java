/*
 * Cancel button of the create-category dialog. It dismisses the dialog without any service
 * request.
 */
package com.bradera.fragment;

import android.view.View;

final class CreateCancelClickListener implements View.OnClickListener {

	final android.support.v4.app.DialogFragment dialog;
	final FriendsCategoryFragment friendsFragment;

	CreateCancelClickListener(FriendsCategoryFragment friendsFragment, android.support.v4.app.DialogFragment dialog) {
		this.friendsFragment = friendsFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
