/*
 * Visibility callback that the help fragment registers as the bottom friend list's menu listener,
 * keeping that fragment as its owner.
 */
package com.bradera.helpview;

import com.bradera.customview.VisibilityListener;

final class BottomListBoolListener
	implements VisibilityListener
{

	@Override
	public void onVisibilityChanged(boolean visibility)
	{
	}

	final HelpFriendListFragment owner;

	BottomListBoolListener(HelpFriendListFragment helpfriendlistfragment)
	{
		super();
		owner = helpfriendlistfragment;
	}
}
