/*
 * Holds the name text and avatar image of one recycled friend list row, built through the
 * constructor taking an ignored byte.
 */
package com.bradera.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class FriendViewHolder {
	final PoolMemberFragment fragment;
	
	TextView nameView;
	ImageView avatarView;
	
	private FriendViewHolder(PoolMemberFragment fragment) {
		this.fragment = fragment;
	}

	FriendViewHolder(PoolMemberFragment fragment, byte marker) {
		this(fragment);
	}
}
