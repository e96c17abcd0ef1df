/*
 * Handles taps on a grid cell's checkbox, toggling the tapped row's pin in
 * gridView.selectionManager and setting the box's checked state to match.
 */
package com.bradera.gallery;

import android.view.View;
import android.widget.CheckBox;

import com.bradera.service.ProfileData;

public final class GalleryGridCheckListener implements View.OnClickListener
{
	final GalleryGridView gridView;
	
	public GalleryGridCheckListener(GalleryGridView adapter)
	{
		this.gridView = adapter;
	}
	

	@Override
	public final void onClick(View v)
	{
		// The tag is the Integer position that GalleryGridAdapter.getView stores on the checkbox
		// at each bind.
		int index = (Integer)v.getTag();
		CheckBox box = (CheckBox)v;
		
		ProfileData r = gridView.getRecordAt(index);
		if(gridView.selectionManager.containsItem(r.pin))
		{
			box.setChecked(false);
			gridView.selectionManager.removeItem(r.pin);
			if(gridView.selectionManager.isEnabled() && !gridView.selectionManager.isCached(r.pin))
				gridView.selectionManager.openItem(r.pin);
		}
		else
		{
			box.setChecked(true);
			gridView.selectionManager.setTag(r.pin, r);
			if(gridView.selectionManager.isEnabled())
				gridView.selectionManager.deleteItem(r.pin);
		}
	}
}
