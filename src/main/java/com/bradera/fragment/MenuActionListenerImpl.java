/*
 * Carries out a popup menu choice: index 1 opens the directory picker for a plain save, and index
 * 2 opens the same picker with the save_and_share flag. Both use request code 1 and are started
 * from the hosting activity.
 */
package com.bradera.fragment;

import android.content.Intent;

import com.bradera.customview.IntListener;

final class MenuActionListenerImpl implements IntListener {
	final SvgViewerFragment fragment;

	MenuActionListenerImpl(SvgViewerFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onIndexSelected(int index) {
		switch(index) {
			case 1:
				Intent oIntent = new Intent(
						"com.bradera.ui.FILEMANAGER_PICKDIR");
				this.fragment.getActivity().startActivityForResult(oIntent, 1);
				break;
			
			case 2:
				Intent oIntent2 = new Intent(
					"com.bradera.ui.FILEMANAGER_PICKDIR");
				oIntent2.putExtra("save_and_share", true);
				this.fragment.getActivity().startActivityForResult(oIntent2, 1);
				break;
		}
	}
}
