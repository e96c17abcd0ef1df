package com.bradera.gallery;

import android.view.View;
import android.widget.CheckBox;

import com.bradera.service.ProfileData;

/**
 * Toggles the tapped checkbox's row between selected and deselected, keyed by the record's pin;
 * the tag holds the adapter position set in getView.
 */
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
		int index = (Integer)v.getTag();
		CheckBox box = (CheckBox)v;
		
		ProfileData r = gridView.getRecordAt(index);
		if(gridView.selectionManager.isSelected(r.pin))
		{
			box.setChecked(false);
			gridView.selectionManager.deselect(r.pin);
			// Only records a deselect when no change is already pending for this pin, so a select
			// followed by a deselect does not leave both marks.
			if(gridView.selectionManager.isTrackingChanges() && !gridView.selectionManager.hasPendingChange(r.pin))
				gridView.selectionManager.markDeselected(r.pin);
		}
		else
		{
			box.setChecked(true);
			gridView.selectionManager.select(r.pin, r);
			if(gridView.selectionManager.isTrackingChanges())
				gridView.selectionManager.markSelected(r.pin);
		}
	}
}
