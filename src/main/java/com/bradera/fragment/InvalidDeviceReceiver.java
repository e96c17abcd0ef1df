/*
 * Closes the host activity when a broadcast marks the device invalid through its "isInvalidDevice"
 * extra; a false or absent value leaves the activity running.
 */
package com.bradera.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class InvalidDeviceReceiver extends BroadcastReceiver
	{
		InvalidDeviceReceiver(final FriendListFragment fragment)
		{
			super();
			this.fragment = fragment;
		}

		@Override
		public final void onReceive(final Context context, final Intent intent)
		{						
			if (intent != null)
			{
				boolean isInvalidDevice = intent.getExtras().getBoolean("isInvalidDevice");
				if (isInvalidDevice == true)
				{
					fragment.activity.finish();
				}
			}
		}

		final FriendListFragment fragment;

	}
