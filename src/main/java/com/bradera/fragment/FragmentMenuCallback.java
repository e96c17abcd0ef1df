/*
 * On completion, reloads the bottom friend list's theme and restarts the friend list view, but
 * only when the fragment's hasNewNotification flag is set.
 */
package com.bradera.fragment;

import com.bradera.customview.FriendListCompletionListener;

final class FragmentMenuCallback implements FriendListCompletionListener
		{
			FragmentMenuCallback(final FriendListFragment fragment)
			{
				this.fragment = fragment;
			}

			@Override
			public final void onComplete()
			{
				if (fragment.hasNewNotification)
				{
					fragment.bottomFriendList.reloadTheme();
					fragment.startFriendListView();
				}
			}

			final FriendListFragment fragment;
		}
