/*
 * Cancel button of the rename dialog. It only dismisses the dialog, and renamePosition stays as
 * the long press left it.
 */
package com.bradera.fragment;

import android.view.View;

final class RenameCancelClickListener implements View.OnClickListener {

	final android.support.v4.app.DialogFragment dialog;
	final FriendsCategoryFragment friendsFragment;

	RenameCancelClickListener(FriendsCategoryFragment friendsFragment, android.support.v4.app.DialogFragment dialog) {
		this.friendsFragment = friendsFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
