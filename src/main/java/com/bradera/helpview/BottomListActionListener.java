/*
 * Callback object handed to the bottom friend list as its dismiss listener; it keeps a reference
 * to the owning help fragment.
 */
package com.bradera.helpview;

import com.bradera.customview.FriendListCompletionListener;

final class BottomListActionListener
	implements FriendListCompletionListener
{

	@Override
	public void onComplete()
	{
	}

	final HelpFriendListFragment owner;

	BottomListActionListener(HelpFriendListFragment helpfriendlistfragment)
	{
		super();
		owner = helpfriendlistfragment;
	}
}
