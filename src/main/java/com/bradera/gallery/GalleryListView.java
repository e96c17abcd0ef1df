/*
 * Lists what a gallery list view must provide: state queries (enabled, visible, empty, refreshing,
 * count, whether more items follow), replacing its cursor, profile configuration, image loading
 * into an ImageView, and per-item operations keyed by a file path string. Only the signatures are
 * given here; each implementation decides the behavior.
 */
package com.bradera.gallery;

import android.database.Cursor;
import android.widget.ImageView;

import com.bradera.service.ProfileData;

public interface GalleryListView {

	public boolean isEnabled();
	
	public boolean isVisible();
	
	public int getCount();
	
	public boolean hasNext();
	
	public void swapCursor(Cursor cursor);
	
	public void setConfig(ProfileData profile);
	
	public void removeItem(String selectedfile);
	
	public void loadImage(String paramString1, ImageView imageView);
	
	public void setTag(String selectedfile, Object object);
	
	public boolean isEmpty();
	
	public boolean isRefreshing();
	
	public void refresh();
	
	public boolean containsItem(String selectedfile);
	
	public void deleteItem(String selectedfile);
	
	public void openItem(String selectedfile);

	public boolean isCached(String string);
	
	
	
}
