/*
 * Feeds broadcast results into the fragment's onActivityResult. Two known actions map to fixed
 * request codes (100 and 101) with RESULT_OK, and any other action takes both codes from extras.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ProfileResultReceiver extends BroadcastReceiver
	{
		ProfileResultReceiver(final FriendListFragment fragment)
		{
			super();
			this.fragment = fragment;
		}

		@Override
		public final void onReceive(final Context context, final Intent intent)
		{						
			String action;
			
			if (intent != null)
			{
				action = intent.getAction();
				// An intent with no action gives null here, and compareTo then throws a
				// NullPointerException.
				if (action.compareTo("com.bradera.ui.MYPROFILEVIEWRESULT") == 0)
				{
					fragment.onActivityResult(100, Activity.RESULT_OK, intent);
				}
				else if (action.compareTo("com.bradera.ui.ADDNEWFRIENDRESULT") == 0)
				{
					fragment.onActivityResult(101, Activity.RESULT_OK, intent);
				}				
				else
				{
					// Missing extras default to 0; an intent without "cf_resultcode" therefore
					// reports 0, which is the value of Activity.RESULT_CANCELED.
					int requestCode = intent.getIntExtra("cf_requestcode", 0);
					int resultCode = intent.getIntExtra("cf_resultcode", 0);
					fragment.onActivityResult(requestCode, resultCode, intent);
				}
				
			}
		}

		final FriendListFragment fragment;

	}
