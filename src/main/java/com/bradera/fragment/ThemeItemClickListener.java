/*
 * Handles a tap on a theme tile. It stores the chosen theme package in the preference store,
 * finishes the host activity, and starts FriendListActivity over a cleared stack.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;

final class ThemeItemClickListener implements AdapterView.OnItemClickListener {
	final ThemeSelectorFragment owner;

	ThemeItemClickListener(ThemeSelectorFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onItemClick(AdapterView parentView, View view, int firstVisibleItem, long selectedItem) {
		try {
			CatfishPreferences prefs = CatfishService.getPreferenceStore();

			// Position 0 is the default tile and stores null. Position n maps to themePackages
			// entry n-1, so tapping position 3 stores entry 2.
			if (firstVisibleItem == 0) {
				prefs.edit().putString("theme", null).commit();
			} else {
				prefs.edit().putString("theme",(String)this.owner.themePackages.get(firstVisibleItem - 1)).commit();
			}
		} catch (Exception e) {
			// A failure here, such as themePackages not loaded yet, is only printed, and the
			// activity still finishes and navigates.
			e.printStackTrace();
		}

		this.owner.getActivity().finish();

		Intent intent = new Intent();
		intent.setClassName(this.owner.context,"com.bradera.activity.FriendListActivity");
		// CLEAR_TOP closes the activities above an existing FriendListActivity instead of stacking
		// a new one on top of them.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.owner.startActivity(intent);
	}
}
