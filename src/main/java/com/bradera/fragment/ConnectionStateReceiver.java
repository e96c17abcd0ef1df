/*
 * Shows a long toast, built with the fragment's context, that reports the connection state carried
 * in a received intent.
 */
package com.bradera.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class ConnectionStateReceiver extends BroadcastReceiver
	{
		ConnectionStateReceiver(final FriendListFragment fragment)
		{
			super();
			this.fragment = fragment;
		}

		@Override
		public final void onReceive(final Context context, final Intent intent)
		{						
			if (intent != null)
			{
				// A missing "isConnected" key reads as false, so the "Not Connected" toast is
				// shown.
				boolean isConnected = intent.getExtras().getBoolean("isConnected");
				if (isConnected == false)
				{
					//not connected show connection down message
					Toast toast = Toast.makeText(fragment.context, "Not Connected", Toast.LENGTH_LONG);
					toast.show();
				}
				else
				{
					//connected show back up message
					Toast toast = Toast.makeText(fragment.context, "Connected", Toast.LENGTH_LONG);
					toast.show();

				}
			}
			
		}

		final FriendListFragment fragment;

	}
