package com.bradera.fragment;

import android.view.View;

/**
 * Click handler that empties the friend list search field.
 */
final class FriendListClearSearchClickListener implements View.OnClickListener
{
	FriendListClearSearchClickListener(final FriendListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		// Clear search text
		fragment.searchInput.setText("");
	}

	final FriendListFragment fragment;
}
