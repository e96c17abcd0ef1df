/*
 * Rename button in the category options dialog. It opens dialog 15, which onPageHidden fills with
 * the row's current name, then dismisses the options dialog.
 */
package com.bradera.fragment;

import android.view.View;

import com.bradera.dialog.DialogFactory;

final class RenameClickListener implements View.OnClickListener {

	final android.support.v4.app.DialogFragment dialog;
	final FriendsCategoryFragment friendsFragment;

	RenameClickListener(FriendsCategoryFragment friendsFragment, android.support.v4.app.DialogFragment dialog) {
		this.friendsFragment = friendsFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		DialogFactory.showDialog(15,null,friendsFragment.getFragmentManager(),friendsFragment,friendsFragment.activity);
		
		dialog.dismiss();
	}

}
