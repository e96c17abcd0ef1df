/*
 * On any broadcast, and only when isCatfishInstalled() returns false, sends a local broadcast that
 * asks for the next server. The incoming intent is never read.
 */
package com.bradera.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NextServerRequestReceiver extends BroadcastReceiver
	{
		NextServerRequestReceiver(final FriendListFragment fragment)
		{
			super();
			this.fragment = fragment;
		}

		@Override
		public final void onReceive(final Context context, final Intent intent)
		{			
			//request another server
			if (fragment.isCatfishInstalled() == false)
			{
				Intent nextserverintent = new Intent("com.dkm.paytrenmessenger.intents.action.NEXT_SERVER_REQUEST");
		    	// LocalBroadcastManager delivers this intent only to receivers registered with it
		    	// inside the same app process.
		    	android.support.v4.content.LocalBroadcastManager.getInstance(fragment.context).sendBroadcast(nextserverintent);
			}
		}

		final FriendListFragment fragment;

	}
