package com.bradera.fragment;

import android.widget.TextView;

import com.bradera.gallery.GalleryGroupView;

/** 
 * View holder of a gallery group row, with the key of the group it currently shows.
 */
	final class GroupViewHolder {
		GalleryGroupView galleryView;
		TextView viewAllView;
		TextView groupTitleView;
		/**
		 * Keys of the group last loaded into this row. They are null until the first bind, which
		 * forces a load.
		 */
		String conversationId;
		final GalleryAdapter adapter;
		Long dayMillis;
		String poolId;
		GroupViewHolder(
				GalleryAdapter galleryadapter) {
			adapter = galleryadapter;
			dayMillis = null;
			poolId = null;
		}
	}
