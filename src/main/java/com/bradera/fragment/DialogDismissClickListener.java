/*
 * Click listener that only closes the dialog it was built with; onClick never reads the fragment
 * reference it keeps.
 */
package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Calls dismiss() on the given dialog when clicked.
 */
final class DialogDismissClickListener implements View.OnClickListener
{
	DialogDismissClickListener(final FriendListFragment fragment, final DialogFragment dialog)
	{
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view)
	{
		dialog.dismiss();
	}

	final DialogFragment dialog;
	final FriendListFragment fragment;
}
