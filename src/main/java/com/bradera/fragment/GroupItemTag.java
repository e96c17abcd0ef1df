package com.bradera.fragment;

import com.bradera.gallery.DayBounds;

/** 
 * Data attached to the "view all" button of a gallery group row.
 */
	final class GroupItemTag {
		/**
		 * Only the fields of the row's mode are set; the others stay null.
		 */
		String dateText;
		DayBounds dayItem;
	    String topicKey;
		String title;
		String conversationKey;
		String user;
		final GalleryAdapter adapter;

	     GroupItemTag(GalleryAdapter galleryadapter) {
	    	 adapter = galleryadapter;
	      }
	  }
