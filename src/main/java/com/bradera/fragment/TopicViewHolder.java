/*
 * Holds a topic row's title, message, thumbnail and checkbox views, so recycled rows skip repeated
 * view lookups.
 */
package com.bradera.fragment;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class TopicViewHolder {
	
	TopicViewHolder(SendViaPoolFragment instance) {
		owner = instance ;
	}

	final SendViaPoolFragment owner ;
	TextView titleView;
	TextView messageView;
	ImageView thumbView;
	CheckBox checkBox ;
}
