/*
 * Records the home menu's visibility in the fragment's arguments under "HomeMenuExpanded",
 * overwriting the previous value on each change.
 */
package com.bradera.fragment;

import com.bradera.customview.VisibilityListener;

final class MenuExpandCallbackImpl implements VisibilityListener
{
	MenuExpandCallbackImpl(final FriendListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onVisibilityChanged(final boolean visible)
	{
		fragment.arguments.putBoolean("HomeMenuExpanded", visible);
	}
	final FriendListFragment fragment;
}
