/*
 * Receives cursor results for the broadcast screen. The full contact query replaces the fragment's
 * cursor. A group's contact list marks each member's pin as an active conversation and then shows
 * the recipient count. Results under any other key go to the inherited handling.
 */
package com.bradera.fragment;

import android.database.Cursor;

import com.bradera.service.CatfishEmptyListener;

/**
 * Broadcast Fragment Callback
 * 
 */
public final class BroadcastCallback extends CatfishEmptyListener {

	final BroadcastFragment owner;

	public BroadcastCallback(BroadcastFragment broadcastFragment) {
		this.owner = broadcastFragment;
	}

	@Override
	public void onCursor(final String key, Cursor result, final int token) {

		if (key.compareTo("com.bradera.db.GET_ALL_CONTACTS_KEY") == 0) {

			// Closes the previous cursor before replacing it, so the old one is not left open.
			if (owner.cursor != null)
				owner.cursor.close();

			owner.cursor = result;

		} else {
			super.onCursor(key, result, token);
		}
	}

	@Override
	public void onCursor(String key, Cursor groupCursor, Cursor childCursor, int groupId,
			int groupPosition) {

		String name;
		if (key.compareTo("com.bradera.db.CHILD_GROUP_CONTACT_LIST") == 0) {

			for (int i = 0; i < groupCursor.getCount(); i++) {

				groupCursor.moveToPosition(i);
				name = groupCursor.getString(groupCursor.getColumnIndex("friendpin"));
				owner.broadcastSender.setActiveConversation(name, true);
			}

			// The recipient view is given the group's row count, not the service's total of active
			// conversations.
			int size = groupCursor.getCount();
			owner.updateRecipientsView(size);

		} else {
			super.onCursor(key, groupCursor, childCursor, groupId, groupPosition);
		}
	}

}
