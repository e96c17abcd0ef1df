/*
 * Handles taps on a checkbox in GalleryGroupView, toggling the row's pin in
 * groupView.selectionManager and the box's state with the same steps GalleryGridCheckListener uses
 * for the grid.
 */
package com.bradera.gallery;

import android.view.View;
import android.widget.CheckBox;

import com.bradera.service.ProfileData;

public final class GalleryGroupCheckListener implements View.OnClickListener
{
	final GalleryGroupView groupView;
	
	public GalleryGroupCheckListener(GalleryGroupView adapter)
	{
		this.groupView = adapter;
	}
	

	@Override
	public final void onClick(View v)
	{
		// The view's tag must be the row position as an Integer, because any other tag fails the
		// cast.
		int index = (Integer)v.getTag();
		CheckBox box = (CheckBox)v;
		
		ProfileData r = groupView.getRecordAt(index);
		if(groupView.selectionManager.containsItem(r.pin))
		{
			box.setChecked(false);
			groupView.selectionManager.removeItem(r.pin);
			if(groupView.selectionManager.isEnabled() && !groupView.selectionManager.isCached(r.pin))
				groupView.selectionManager.openItem(r.pin);
		}
		else
		{
			box.setChecked(true);
			groupView.selectionManager.setTag(r.pin, r);
			if(groupView.selectionManager.isEnabled())
				groupView.selectionManager.deleteItem(r.pin);
		}
	}
}
