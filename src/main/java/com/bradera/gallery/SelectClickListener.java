/*
 * Handles a tap on a row in selection mode by toggling that row's record in the selection manager
 * and its checkbox. When the manager is enabled, deselecting a record that isCached reports false
 * also deletes it, and selecting a record also opens it. Taps while the list is scrolling are
 * ignored.
 */
package com.bradera.gallery;

import android.view.View;

import com.bradera.service.ProfileData;

public final class SelectClickListener implements View.OnClickListener {

	final GalleryGroupView groupView;
	public SelectClickListener(GalleryGroupView groupView){
		this.groupView = groupView;
	}

	@Override
	public final void onClick(View v) {
		// Same scroll guard as the normal row click, so flings do not toggle selection.
		if ( !this.groupView.isScrolling() ) {
			GalleryGroupViewHolder holder = (GalleryGroupViewHolder) v.getTag();
			int pos = holder.position;
			ProfileData statusData = this.groupView.getRecordAt(pos);

			// toggle the selection of the clicked row
			if(this.groupView.selectionManager.containsItem(statusData.pin)) {
				holder.checkBox.setChecked(false);
				this.groupView.selectionManager.removeItem( statusData.pin );

				if (this.groupView.selectionManager.isEnabled() && !this.groupView.selectionManager.isCached(statusData.pin)) {
					this.groupView.selectionManager.deleteItem( statusData.pin );
				}
			} else {
				holder.checkBox.setChecked(true);
				this.groupView.selectionManager.setTag( statusData.pin, statusData);

				if(this.groupView.selectionManager.isEnabled()){
					this.groupView.selectionManager.openItem( statusData.pin);
				}
			}
		}
	}
	
}
