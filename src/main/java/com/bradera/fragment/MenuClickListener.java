/*
 * Opens the fragment's popup menu anchored to the clicked view, the topbar's menu button.
 */
package com.bradera.fragment;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {
	
	final SvgViewerFragment fragment;
	
	MenuClickListener(SvgViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.popupMenu.show(v);
	}

}
