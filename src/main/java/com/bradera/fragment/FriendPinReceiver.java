/*
 * Reacts to a broadcast that carries a "friendpin" extra by asking the service to refresh every
 * friend, with results going to the fragment's callback.
 */
package com.bradera.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FriendPinReceiver extends BroadcastReceiver
	{
		FriendPinReceiver(final FriendListFragment fragment)
		{
			super();
			this.fragment = fragment;
		}

		@Override
		public final void onReceive(final Context context, final Intent intent)
		{						
			if (intent != null)
			{
				String mypin = intent.getStringExtra("friendpin");
				// The pin value itself is never used; it only has to be present, and the service
				// must be both bound and non-null before the call.
				if (mypin != null)
				{
					if (fragment.serviceBound)
					{
						if (fragment.friendService != null)
						{
							fragment.friendService.updateAllFriends(fragment.friendServiceCallback);
						}
					}				
				}
			}
		}

		final FriendListFragment fragment;

	}
