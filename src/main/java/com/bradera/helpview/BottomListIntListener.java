/*
 * Index-selection callback that the help fragment sets as the bottom friend list's click listener,
 * storing that fragment as its owner.
 */
package com.bradera.helpview;

import com.bradera.customview.IndexSelectionListener;

final class BottomListIntListener
	implements IndexSelectionListener
{

	@Override
	public void onIndexSelected(int itemId)
	{
	}

	final HelpFriendListFragment owner;

	BottomListIntListener(HelpFriendListFragment helpfriendlistfragment)
	{
		super();
		owner = helpfriendlistfragment;
	}
}
