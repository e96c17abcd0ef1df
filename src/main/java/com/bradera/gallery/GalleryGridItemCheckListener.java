/*
 * Toggles the tapped row's pin in gridView.selectionManager when a cell's item layout is clicked
 * in checkbox mode, using the same steps GalleryGridCheckListener applies to the checkbox.
 */
package com.bradera.gallery;

import android.view.View;

import com.bradera.service.ProfileData;

public final class GalleryGridItemCheckListener implements View.OnClickListener
{
	final GalleryGridView gridView;
	
	
	public GalleryGridItemCheckListener(GalleryGridView adapter)
	{
		this.gridView = adapter;
	}
	
	@Override
	public final void onClick(View v)
	{
		// The row comes from the holder's position, which is refreshed on every bind of the
		// recycled cell.
		GalleryGridViewHolder holder = (GalleryGridViewHolder)v.getTag();		
		int index = holder.position;
		ProfileData r = gridView.getRecordAt(index);
		if(gridView.selectionManager.containsItem(r.pin))
		{
			holder.checkBox.setChecked(false);
			gridView.selectionManager.removeItem(r.pin);
			if(gridView.selectionManager.isEnabled() && !gridView.selectionManager.isCached(r.pin))
				gridView.selectionManager.openItem(r.pin);
		}
		else
		{
			holder.checkBox.setChecked(true);
			gridView.selectionManager.setTag(r.pin, r);
			if(gridView.selectionManager.isEnabled())
				gridView.selectionManager.deleteItem(r.pin);
		}
		
	}
}
