/*
 * Confirms the theme chosen in the theme dialog. With a row selected and the fragment bound, it
 * checks that the row's package is installed, then stores it as the "theme" preference, sets
 * "change_theme" and finishes the host activity. If the package is missing, it shows a toast
 * instead.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

final class ThemeActivateClickListener implements View.OnClickListener {
	final ThemeFragment owner;
	final android.support.v4.app.DialogFragment dialogFragment;

	ThemeActivateClickListener(ThemeFragment owner, android.support.v4.app.DialogFragment dialog) {
		this.owner = owner;
		this.dialogFragment = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (owner.selectedIndex >= 0 && owner.bound) {
			// Each theme entry is a String array whose element 1 is the package name.
			String[] current = owner.themes.get(owner.selectedIndex);

			String parts = "theme package to activated: " + current[1];

			// check theme is installed or not
			boolean installed = owner.isPackageInstalled(current[1]);
			if (installed) {
				CatfishPreferences pref = CatfishService.getPreferenceStore();
				pref.edit().putString("theme", current[1]).commit();
				pref.edit().putBoolean("change_theme", true).commit();
				Activity a = (Activity) owner.context;
				a.finish();
			} else {
				Toast.makeText(owner.context, owner.getString(R.string.invalid_theme) + ". please install again", Toast.LENGTH_SHORT).show();
			}
		}

		// Runs on every path, so the next dialog starts with no selection.
		owner.selectedIndex = -1;
		dialogFragment.dismiss();
	}
}
