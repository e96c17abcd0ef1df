package com.bradera.fragment;

import android.view.View;

/**
 * Closes the single-delete dialog without changes.
 */
final class CategoryChildDeleteFriendCancelClickListener implements
		android.view.View.OnClickListener {
	final FriendsCategoryChildFragment fragment;
	final android.support.v4.app.DialogFragment dialog;

	CategoryChildDeleteFriendCancelClickListener(FriendsCategoryChildFragment f,
			android.support.v4.app.DialogFragment d) {
		this.fragment = f;
		this.dialog = d;
	}

	@Override
	public void onClick(View v) {
		
		dialog.dismiss();

	}
}
