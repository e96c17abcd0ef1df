package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

///Simple click listener that dismisses the dialog.
final class OkDialogClickListener implements View.OnClickListener
{
	/**
	 * Calls dismiss() on the given dialog when clicked.
	 */
	OkDialogClickListener(final FriendListFragment fragment, final DialogFragment dialog)
	{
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
