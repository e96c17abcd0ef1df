package com.bradera.fragment;

import com.bradera.customview.MenuCallback;

/**
 * When the menu completes, reloads the friend list if a refresh is pending.
 */
final class FragmentMenuCallback implements MenuCallback
		{
			FragmentMenuCallback(final FriendListFragment fragment)
			{
				this.fragment = fragment;
			}

			@Override
			public final void onComplete()
			{
				// The bottom list refreshes before the main reload.
				if (fragment.refreshPending)
				{
					fragment.bottomFriendList.refresh();
					fragment.reloadFriendList();
				}
			}

			final FriendListFragment fragment;
		}
