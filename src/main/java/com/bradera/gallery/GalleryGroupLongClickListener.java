/*
 * Handles a long press on a gallery strip item. Unless the strip was being dragged, it makes the
 * item's record the selection manager's config, checks the box, records the item under its key and
 * refreshes the selection view.
 */
package com.bradera.gallery;

import android.view.View;

import com.bradera.service.ProfileData;

public final class GalleryGroupLongClickListener implements View.OnLongClickListener {
	final GalleryGroupView owner;
	
	public GalleryGroupLongClickListener(GalleryGroupView galleryGroupView) {
		owner = galleryGroupView;
	}

	@Override
	public final boolean onLongClick(View v) {
		boolean consumed = false;
		
		// Returning false leaves the press unconsumed, so a drag does not select anything.
		if (owner.isScrolling())
			return consumed;
		
		GalleryGroupViewHolder holder = (GalleryGroupViewHolder) v.getTag();
		int position = holder.position;
		ProfileData profileData = owner.getRecordAt(position);
		
		if (owner.selectionManager != null) {
			owner.selectionManager.setConfig(profileData);
			holder.checkBox.setChecked(true);
			owner.selectionManager.setTag(profileData.pin, profileData);
			owner.selectionManager.refresh();
		}
		
		// Reports the press consumed whether or not a selection manager is bound.
		return true;
	}
}
