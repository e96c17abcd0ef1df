package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

/**
 * Starts the add-friend screen. Request code 101 lets the activity recognise the result, and the
 * chooser dialog is dismissed.
 */
final class CategoryAddFriendByNicClickListener implements View.OnClickListener {

	final android.support.v4.app.DialogFragment dialog;
	final FriendsCategoryFragment friendsFragment;

	CategoryAddFriendByNicClickListener(FriendsCategoryFragment friendsFragment, android.support.v4.app.DialogFragment dialog) {
		this.friendsFragment = friendsFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = IntentRouter.createIntent(friendsFragment.activity, "com.bradera.ui.ADDNEWFRIEND");
		friendsFragment.activity.startActivityForResult(intent, 101);
		dialog.dismiss();
	}

}
