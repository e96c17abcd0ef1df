/*
 * Caches one grid cell's child views, its bound row position and the last selection state applied,
 * so GalleryGridAdapter and the item listeners avoid repeated view lookups.
 */
package com.bradera.gallery;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class GalleryGridViewHolder
{
	final GalleryGridView gridView;
	
	TextView titleText;
	
	TextView countText;
	
	ImageView thumbnail;
	
	ImageView playIcon;
	
	int position;
	
	CheckBox checkBox;
	
	LinearLayout itemLayout,viewAllLayout;	
	
	boolean selectionMode;
	
	private GalleryGridViewHolder(GalleryGridView adapter)
	{
		this.gridView = adapter;
		selectionMode = false;
	}
	
	GalleryGridViewHolder(GalleryGridView adapter, byte b)
	{
		this(adapter);
	}
}
