/*
 * Holds the child views of one conversation row, cached on the row through setTag so a recycled
 * row needs no further findViewById calls.
 */
package com.bradera.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ConversationViewHolder {
	TextView chatName;
	TextView chatText;
	TextView chatTextUrl;
	ImageView friendPhoto;
	LinearLayout likeLayout;
	LinearLayout convLayout;
	TextView deliveryStatus;
	
	TextView likeCount;
	ImageView likeImage;
	final ConversationAdapter adapter;

	ConversationViewHolder(ConversationAdapter adapter) {
		this.adapter = adapter;
	}
}
