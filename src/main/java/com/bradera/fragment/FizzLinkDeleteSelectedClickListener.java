package com.bradera.fragment;

import android.view.View;

import com.bradera.customview.CFTopbarDropDown;

import java.util.Map;

/**
 * Deletes every selected row by its objectsequence, then clears the selection and leaves
 * multi-select mode.
 */
final class FizzLinkDeleteSelectedClickListener implements View.OnClickListener {
	FizzLinkUploadFragment fragment;
	CFTopbarDropDown bottomMenu;
	
	FizzLinkDeleteSelectedClickListener(FizzLinkUploadFragment fragment, CFTopbarDropDown topbar) {
		this.fragment = fragment;
		this.bottomMenu = topbar;
	}
	
	@Override
	public void onClick(View v) {
		// Map keys are cursor positions, so the cursor has to be moved before each column read.
		for(Map.Entry<Integer, String> entry : this.fragment.selectedSlinks.entrySet()) {
			this.fragment.cursor.moveToPosition(entry.getKey());
			this.fragment.service.deleteSingleFizzlink(
			this.fragment.uploadHelper, 
			this.fragment.cursor.getLong(this.fragment.cursor.getColumnIndex("objectsequence")));
		}
		// The selection is cleared only after the loop, so every entry is read before anything is
		// reset.
		FizzLinkUploadFragment.setAllSelected(this.fragment, false);
		this.fragment.multiSelectMode = false;
		this.bottomMenu.setVisibility(View.VISIBLE);
		this.fragment.multiSelectLayout.setVisibility(View.GONE);
	}	
}
