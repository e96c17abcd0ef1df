/*
 * Passes the "username" and "userstatus" extras of a broadcast to the fragment's updateProfile.
 * Either value is null when the sender leaves it out, and null intents are ignored.
 */
package com.bradera.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UserStatusReceiver extends BroadcastReceiver
	{
		UserStatusReceiver(final FriendListFragment fragment)
		{
			super();
			this.fragment = fragment;
		}

		@Override
		public final void onReceive(final Context context, final Intent intent)
		{						
			if (intent != null)
			{
				String username = intent.getStringExtra("username");
				String userstatus = intent.getStringExtra("userstatus");
				fragment.updateProfile(username, userstatus);
			}
		}

		final FriendListFragment fragment;

	}
