package com.bradera.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.bradera.service.CatfishService;

/**
 * Calls dismiss() on the dialog, then asks the service to remove the friend whose pin is in the
 * arguments.
 */
final class DismissAndSendClickListener implements View.OnClickListener
{
	DismissAndSendClickListener(final FriendListFragment fragment, final DialogFragment dialog, final Bundle arguments)
	{
		this.fragment = fragment;
		this.dialog = dialog;
		this.arguments = arguments;
	}

	@Override
	public final void onClick(final View view)
	{
		dialog.dismiss();
		if (fragment.serviceBound)
		{
			// Removal needs a bound service; when unbound, only the dialog step runs.
			fragment.friendService.deleteFriend(fragment.friendServiceCallback, CatfishService.getCatfishId(), arguments.getString("friendpin"));
		}

	}

	final DialogFragment dialog;
	final Bundle arguments;
	final FriendListFragment fragment;
}
