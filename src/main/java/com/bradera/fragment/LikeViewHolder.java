/*
 * Caches one list row's name, photo and add-friend views so getView can rebind recycled rows
 * without searching the layout again.
 */
package com.bradera.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class LikeViewHolder {


    ImageView photoView;
    ImageView addFriendView;
    TextView nameView;
	private final LikeListAdapter adapter;
    LikeViewHolder(LikeListAdapter adapter) {
		this.adapter = adapter;
	}
}
