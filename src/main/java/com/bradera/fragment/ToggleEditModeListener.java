/*
 * Switches FizzLinkUploadFragment between normal and multi-select mode, showing the multi-select
 * layout and hiding the given menu on entry and reversing both on exit, while the adapter reads
 * multiSelectMode on its next bind to show or hide row checkboxes.
 */
package com.bradera.fragment;

import android.view.View;

import com.bradera.customview.CFTopbarDropDown;

final class ToggleEditModeListener implements View.OnClickListener {
	FizzLinkUploadFragment fragment;
	CFTopbarDropDown bottomMenu;
	
	ToggleEditModeListener(FizzLinkUploadFragment fragment, CFTopbarDropDown topbar) {
		this.fragment = fragment;
		this.bottomMenu = topbar;
	}
	
	@Override
	public void onClick(View v) {
		if (this.fragment.multiSelectMode) {
			this.fragment.multiSelectMode = false;
			this.bottomMenu.setVisibility(View.VISIBLE);
			this.fragment.multiSelectLayout.setVisibility(View.GONE);
		} else {
			this.fragment.multiSelectMode = true;
			this.bottomMenu.setVisibility(View.GONE);
			this.fragment.multiSelectLayout.setVisibility(View.VISIBLE);
		}
	}
}
