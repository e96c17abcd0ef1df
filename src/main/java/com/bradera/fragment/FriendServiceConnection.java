/*
 * Runs the fragment's startup sequence once the service connects. It stores the binder as the
 * fragment's CatfishApi, marks it bound, builds the friend adapter and registers the fragment's
 * one callback object for every listener kind. It then triggers a refresh, starts the list view,
 * loads the theme, flushes pending work and handles one-shot preference flags. On disconnect it
 * only clears serviceBound, which the other listeners check before calling the service.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;
import com.bradera.helpview.FriendlistHelpActivity;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;

/**
 * Encapsulates service connection handling we need to interact
 * with the Catfish service from the view.
 */
final class FriendServiceConnection implements ServiceConnection
	{
		FriendServiceConnection(final FriendListFragment fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public final void onServiceConnected(final ComponentName className, final IBinder service)
		{

			// friendService and serviceBound are set first, because every call below goes through
			// friendService.
			fragment.friendService = (CatfishApi) service;
			fragment.serviceBound = true;
			FriendListFragment.createFriendAdapter(fragment);
			CatfishPreferences prefs = CatfishService.getPreferenceStore();

			fragment.friendService.registerDefaultListener(fragment.friendServiceCallback);

			fragment.friendService.addNewMessageListener(fragment.friendServiceCallback);

			fragment.friendService.addStatusCommentListener(fragment.friendServiceCallback);

			fragment.friendService.addFriendListener(fragment.friendServiceCallback);

			fragment.friendService.addNewPoolMessageListener(fragment.friendServiceCallback);

			fragment.friendService.addNewTopicListener(fragment.friendServiceCallback);

			fragment.friendService.addUserActivityListener(fragment.friendServiceCallback);

			fragment.friendService.addFriendProfileUpdateListener(fragment.friendServiceCallback);

			fragment.friendService.addNewFriendListener(fragment.friendServiceCallback);

			fragment.friendService.addNewMessageListener(fragment.friendServiceCallback);

			fragment.friendService.addPingListener(fragment.friendServiceCallback);

			fragment.friendService.addUserActivityListener(fragment.friendServiceCallback);

			fragment.friendService.addDeletedByFriendListener(fragment.friendServiceCallback);

			fragment.friendService.addVoiceChatReceivedListener(fragment.friendServiceCallback);

			fragment.friendService.addDataFileReceivedListener(fragment.friendServiceCallback);

			fragment.friendService.addImageFileReceivedListener(fragment.friendServiceCallback);

			fragment.friendService.triggerRefresh();

			fragment.startFriendListView();
			FriendListFragment.refreshProfileIfDue(fragment);
			fragment.loadTheme();
			// loadOnConnect gates only the status icon update and this flush; the later
			// flushPendingMessages call made through the class runs regardless of the flag.
			if (fragment.loadOnConnect)
			{
				fragment.updateStatusIcon();
				fragment.flushPendingMessages();
			}

			//subscribe to chat notifications
			fragment.friendService.clearNotification(CatfishService.chatNotifyId);

			CatfishPreferences settings = CatfishService.getPreferenceStore();

			// "set_log" works as a one-shot flag: when it is present, a service update is
			// triggered and the key is removed, so the update runs once each time the key is set.
			if (settings.contains("set_log"))
			{
				fragment.friendService.triggerUpdate();
				settings.edit().remove("set_log").commit();
			}

			if (fragment.themeResources == null)
			{
				//apply theme resources
				fragment.applyTheme(true);
			}

			FriendListFragment.flushPendingMessages();

			// The friend-list help is shown once, the first time the home list reaches the service.
			if (prefs.getInt("help_friendlist", 0) == 0)
			{
				// The flag is committed before the help activity starts, so a later connection
				// does not open the help again.
				prefs.edit().putInt("help_friendlist", 1).commit();
				fragment.startActivity(new Intent(fragment.getActivity(), FriendlistHelpActivity.class));
			}

		}

		@Override
		public final void onServiceDisconnected(final ComponentName name)
		{
			fragment.serviceBound = false;
		}

		final FriendListFragment fragment;

	}
