/*
 * Opens a friend's profile from the recent-updates list. The tapped photo carries its row position
 * as a tag, the shared cursor moves to that row, and the row's friendpin goes to the service's
 * profile lookup, whose reply reaches the fragment's query callback.
 */
package com.bradera.fragment;

import android.view.View;

final class FriendClickListener implements View.OnClickListener {
	final RecentUpdatesAdapter adapter;

	FriendClickListener(final RecentUpdatesAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(final View v) {
		// Taps made before the service is bound are ignored.
		if (adapter.owner.serviceBound && adapter.owner.service != null) {
			// This is the Integer that RecentUpdatesAdapter.getView set on the photo for its row.
			final Integer position = (Integer) v.getTag();
			adapter.owner.cursor.moveToPosition(position);
			final int pinIndex = adapter.owner.cursor.getColumnIndex("friendpin");
			adapter.owner.service.fetchFriendProfileInfo(adapter.owner.queryCallback, adapter.owner.cursor.getString(pinIndex));
		}
	}
}
