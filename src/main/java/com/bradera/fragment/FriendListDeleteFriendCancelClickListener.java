package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Calls dismiss() on the given dialog when clicked.
 */
final class FriendListDeleteFriendCancelClickListener implements View.OnClickListener
{
	FriendListDeleteFriendCancelClickListener(final FriendListFragment fragment, final DialogFragment dialog)
	{
		super();
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		dialog.dismiss();
	}
	
	final FriendListFragment fragment;
	final DialogFragment dialog;
}
