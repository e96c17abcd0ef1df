/*
 * Passes the select-all checkbox's checked state to FizzLinkUploadFragment.setAllSelected, reading
 * the stored checkbox rather than the clicked view.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.CheckBox;

final class SelectAllCheckListener implements View.OnClickListener {

	FizzLinkUploadFragment fragment;
	CheckBox checkBox;
	
	SelectAllCheckListener(FizzLinkUploadFragment fragment, CheckBox checkBox) {
		this.fragment = fragment;
		this.checkBox = checkBox;
	}
	
	@Override
	public void onClick(View v) {
		FizzLinkUploadFragment.setAllSelected(this.fragment, checkBox.isChecked());
	}
	
}
