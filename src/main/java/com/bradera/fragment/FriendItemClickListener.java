/*
 * Opens a pool member's profile when the avatar is tapped; the avatar's Integer tag is the row in
 * the fragment's pool cursor, and the fragment's controller receives the service's answer.
 */
package com.bradera.fragment;

import android.view.View;

final class FriendItemClickListener implements View.OnClickListener {
	final FriendListAdapter adapter;
	
	FriendItemClickListener(FriendListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View view) {
		Integer tag = (Integer) view.getTag();
		// Positions past the current cursor's end are ignored, so a tag left from a longer list
		// fetches nothing.
		if(tag.intValue() <  adapter.fragment.poolCursor.getCount()){
			adapter.fragment.poolCursor.moveToPosition(tag);
			int pinIndex = adapter.fragment.poolCursor.getColumnIndex("friendpin");
			adapter.fragment.serviceClient.fetchFriendProfileInfo(adapter.fragment.controller, adapter.fragment.poolCursor.getString(pinIndex));
		}
	}
}
