/*
 * Opens at most one screen per message, driven by pending-notification flags in the preference
 * store. The message's obj must be a FragmentWeakRef; when it is null or the fragment is gone, the
 * handler logs and stops. Flags are checked in a fixed order: pool message, friend request, server
 * message, pool count, topic pool deleted. Only the first flag that is set gets cleared and acted
 * on, so later flags wait for another message. The last two branches copy extras from the host
 * activity's launch intent into the new intent.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

final class PendingNotificationHandler extends Handler
{
	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		FragmentWeakRef weakRef = (FragmentWeakRef) msg.obj;
		// A null obj is logged and ignored; an obj of any other type fails the cast above.
		if (weakRef == null)
		{
			Log.e("FriendListFragment", "SubActivity: Invalid Param");
			return;
		}

		FriendListFragment fragment = weakRef.getFragment();
		if (fragment != null)
		{
			CatfishPreferences prefs = CatfishService.getPreferenceStore();
			if (prefs != null)
			{
				if (prefs.getBoolean("ui.HASNEW_POOLMESSAGE", false))
				{
					// The flag is cleared before the activity check below, so if getActivity() is
					// null this notification is dropped, not retried; the other branches behave
					// the same way.
					prefs.edit().putBoolean("ui.HASNEW_POOLMESSAGE", false).commit();
										
					final Intent intent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.POOLLIST");
					if (fragment.getActivity() != null)
					{
						fragment.getActivity().startActivity(intent);
					}
					
				}
				else if (prefs.getBoolean("ui.HASNEW_FRIENDREQUEST", false))
				{
					prefs.edit().putBoolean("ui.HASNEW_FRIENDREQUEST", false).commit();

					Intent intent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.FriendsActivity");
					intent.putExtra("newfriend", true);
					if (fragment.getActivity() != null)
					{
						fragment.getActivity().startActivity(intent);
					}
					
				}
				else if (prefs.getBoolean("ui.HASNEW_SERVERMESSAGE", false))
				{
					prefs.edit().putBoolean("ui.HASNEW_SERVERMESSAGE", false).commit();
												
					// Unlike the other branches, this intent is built from its action alone rather
					// than through IntentRouter.
					Intent intent = new Intent("com.bradera.ui.SERVERMESSAGEVIEW");
					if (fragment.getActivity() != null)
					{
						fragment.getActivity().startActivity(intent);
					}
					
				}
				else if (prefs.getBoolean("ui.HASNEW_POOLCOUNTNOTIF", false))
				{
					prefs.edit().putBoolean("ui.HASNEW_POOLCOUNTNOTIF", false).commit();
					
					// The pool count and topic deleted branches read extras from the host
					// activity's launch intent; that intent may carry no extras.
					String message = fragment.activity.getIntent().getStringExtra("poolcountmessage");

					// The extra is removed from the launch intent after it is read, so the same
					// text is not picked up again from that intent.
					fragment.activity.getIntent().removeExtra("poolcountmessage");
					
					String pooldata = "POOLNOTIF FRIENDLISTVIEW2 = "+message;
					
					//start pool count notification view
					Intent intent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.POOLCOUNTNOTIF");

					intent.putExtra("poolcountmessage", message);
					// topic_key and title are copied as they are; a missing extra is passed on as
					// null.
					intent.putExtra("topic_key", fragment.activity.getIntent().getStringExtra("topic_key"));
					intent.putExtra("title", fragment.activity.getIntent().getStringExtra("title"));
					
					if (fragment.getActivity() != null)
					{
						fragment.getActivity().startActivity(intent);
					}
					
				}	
				else if (prefs.getBoolean("ui.HASNEW_TOPICPOOLDELETED", false))
				{
					prefs.edit().putBoolean("ui.HASNEW_TOPICPOOLDELETED", false).commit();
					
					// With a title of X, the message is "Pool X " followed by the
					// topic_deleted_notif string; a missing title gives "Pool null " instead.
					String message = "Pool "+fragment.activity.getIntent().getStringExtra("title")+" "+fragment.getString(R.string.topic_deleted_notif);
					
					//start topic deleted notification view
					Intent intent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.POOLTOPICDELETEDNOTIF");

					intent.putExtra("notifmessage", message);
					intent.putExtra("topic_key", fragment.activity.getIntent().getStringExtra("topic_key"));
					intent.putExtra("title", fragment.activity.getIntent().getStringExtra("title"));
					
					if (fragment.getActivity() != null)
					{
						fragment.getActivity().startActivity(intent);
					}
					
				}
			}
		}
		else
		{
			Log.e("FriendListFragment", "SubActivity: Fragment is already destroyed");
		}
	}

}
