/*
 * A long press on a cell selects its row in gridView.selectionManager, checks its box and asks the
 * manager to refresh. Returning true consumes the press so no click follows.
 */
package com.bradera.gallery;

import android.view.View;

import com.bradera.service.ProfileData;

public final class GalleryGridItemLongClickListener implements View.OnLongClickListener
{
	final GalleryGridView gridView;
	
	public GalleryGridItemLongClickListener(GalleryGridView adapter)
	{
		this.gridView = adapter;
	}

	@Override
	public final boolean onLongClick(View v)
	{
		GalleryGridViewHolder holder = (GalleryGridViewHolder)v.getTag();		
		int index = holder.position;
		ProfileData r = gridView.getRecordAt(index);
		if(gridView.selectionManager != null)
		{
			gridView.selectionManager.setConfig(r);
			holder.checkBox.setChecked(true);
			gridView.selectionManager.setTag(r.pin, r);
			gridView.selectionManager.refresh();
		}
		return true;
	}
}
