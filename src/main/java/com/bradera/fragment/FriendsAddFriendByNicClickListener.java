package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

/**
 * Opens the add-friend screen for a result under request code 101, then closes the dialog it was
 * launched from.
 */
final class FriendsAddFriendByNicClickListener implements View.OnClickListener {
	 FriendsAddFriendByNicClickListener(FriendsFragment friendsfragment,
			android.support.v4.app.DialogFragment alertdialog) {
		super();
		this.fragment = friendsfragment;
		dialog = alertdialog;
	}

	public final void onClick(View view) {
		Intent intent = IntentRouter.createIntent(fragment.activity,
				"com.bradera.ui.ADDNEWFRIEND");
		// Started from the host activity, so code 101 comes back to the activity's result handler.
		fragment.activity.startActivityForResult(intent, 101);
		dialog.dismiss();
	}
	final android.support.v4.app.DialogFragment dialog;
	final FriendsFragment fragment;
}
