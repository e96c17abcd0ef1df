package com.bradera.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes received broadcasts to the fragment as chat intents.
 */
final class ChatIntentReceiver extends BroadcastReceiver
	{
		ChatIntentReceiver(final FriendListFragment fragment)
		{
			super();
			this.fragment = fragment;
		}

		@Override
		public final void onReceive(final Context context, final Intent intent)
		{						
			if (intent != null)
			{
				// The action is overwritten, so handleChatIntent always sees "com.bradera.ui.CHAT"
				// whatever the sender used.
				intent.setAction("com.bradera.ui.CHAT");
				fragment.startActivity(intent);
			}
		}

		final FriendListFragment fragment;

	}
