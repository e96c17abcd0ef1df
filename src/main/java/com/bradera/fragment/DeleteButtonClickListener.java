/*
 * Delete button in the category options dialog. It opens dialog 14, which onPageHidden sets up as
 * the delete confirmation, and then dismisses the options dialog.
 */
package com.bradera.fragment;

import android.view.View;

import com.bradera.dialog.DialogFactory;

final class DeleteButtonClickListener implements View.OnClickListener {

	final android.support.v4.app.DialogFragment dialog;
	final FriendsCategoryFragment friendsFragment;

	DeleteButtonClickListener(FriendsCategoryFragment friendsFragment, android.support.v4.app.DialogFragment dialog) {
		this.friendsFragment = friendsFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		DialogFactory.showDialog(14,null,friendsFragment.getFragmentManager(),friendsFragment,friendsFragment.activity);
		
		dialog.dismiss();
	}

}
