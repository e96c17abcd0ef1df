/*
 * Passes a tap on a row's share icon to FizzLinkUploadFragment.shareItem with the row position the
 * adapter kept in the icon's tag.
 */
package com.bradera.fragment;

import android.view.View;

final class ShareItemClickListener implements View.OnClickListener {
	
	private final FizzLinkUploadAdapter adapter;
	
	ShareItemClickListener(FizzLinkUploadAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		FizzLinkUploadFragment.shareItem(this.adapter.fragment, (Integer) v.getTag()); //call shareitem
	}
	
}
