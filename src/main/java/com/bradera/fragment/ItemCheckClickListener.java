/*
 * Forwards a row checkbox tap to FizzLinkUploadFragment.setItemSelected with the position the
 * adapter stored in the checkbox tag and the box's new checked state.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.CheckBox;

final class ItemCheckClickListener implements View.OnClickListener {
		final FizzLinkUploadAdapter adapter;
		
		ItemCheckClickListener(FizzLinkUploadAdapter adapter) {
			this.adapter = adapter;
		}
		
		@Override
		public void onClick(View v) {
			CheckBox cb = (CheckBox) v;
			int position = (Integer) v.getTag();
			String logger = "---position : "+position;
			FizzLinkUploadFragment.setItemSelected(this.adapter.fragment, position, cb.isChecked());
		}
	}
