package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.bradera.service.CatfishService;

/**
 * Runs each checked optimize option on the service, then calls dismiss() on this dialog and on the one
 * tagged "MEMORY_OPTIMATION_DIALOG".
 */
final class MemoryOptimizeClickListener implements View.OnClickListener
{
	MemoryOptimizeClickListener(final FriendListFragment fragment, final DialogFragment dialog)
	{
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view)
	{
		if (fragment.serviceBound)
		{		
			// send update operations to service
			
			if (fragment.optimizeChecked[1])
			{
				if (fragment.serviceBound)
				{					
					fragment.friendService.deleteAllChatOrStatusComments(System.currentTimeMillis(), "status");
				}
			
			}
			
			if (fragment.optimizeChecked[2])
			{
				if (fragment.serviceBound)
				{					
					CatfishService.getCatfishId();
					fragment.friendService.clearAllConferences(null);
				}
			}
			
			if (fragment.optimizeChecked[3])
			{
				if (fragment.serviceBound)
				{
					fragment.friendService.deleteAllRecentUpdates(null);
				}
			}
			
			// Option 0 runs after options 1 to 3. Each sendUpdate call is stamped with the current
			// time.
			if (fragment.optimizeChecked[0])
			{
				if (fragment.serviceBound)
				{					
					fragment.friendService.deleteAllChatOrStatusComments(System.currentTimeMillis(), "chat");
				}
			
			}
			
			if (fragment.optimizeChecked[4])
			{
				if (fragment.serviceBound)
				{
					fragment.friendService.fetchGalleryToSelected(fragment.friendServiceCallback);				
				}
			}
		}
		
		dialog.dismiss();
		// A result from findFragmentByTag() with that tag that is not a DialogFragment fails the cast, and a null result fails
		// on dismiss().
		DialogFragment dlg = (DialogFragment) fragment.getFragmentManager().findFragmentByTag("MEMORY_OPTIMATION_DIALOG");
		dlg.dismiss();
	}

	final FriendListFragment fragment;
	final DialogFragment dialog;
}
