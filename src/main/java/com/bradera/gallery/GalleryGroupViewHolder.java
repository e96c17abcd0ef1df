/*
 * Holds the views of one gallery strip item together with its row position. Listeners and
 * updateCheckState use that position to fetch the record through the owner and to set its check
 * box.
 */
package com.bradera.gallery;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class GalleryGroupViewHolder {
	TextView titleView;
	TextView subtitleView;
	LinearLayout rowLayout;
	ImageView thumbnailView;
	ImageView voiceIconView;
	CheckBox checkBox;
	/**
	 * Row index passed to owner.getRecordAt to find this item's record and selection key.
	 */
	int position;
	
	final GalleryGroupView owner;
	/**
	 * Starts false at construction.
	 */
	boolean bound;

	GalleryGroupViewHolder(GalleryGroupView groupView) {
		super();
		owner = groupView;
		bound = false;
	}
}
