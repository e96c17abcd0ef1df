/*
 * Asks the system to uninstall the selected theme, using the second element of its theme entry as
 * the package name, only when an entry is selected and the service is bound; either way the
 * selection resets to -1 and the dialog closes.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;

final class UninstallClickListener implements View.OnClickListener {
	
	ThemeFragment fragment;
	DialogFragment dialog;
	
	UninstallClickListener(ThemeFragment fragment, DialogFragment dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.selectedIndex >= 0) {
			if (fragment.bound) {
				String[] item = fragment.themes.get(fragment.selectedIndex);
				Intent i = new Intent(Intent.ACTION_DELETE);
				i.setData(Uri.parse("package:" + item[1]));
				fragment.startActivity(i);
			}
		}

		fragment.selectedIndex = -1;
		dialog.dismiss();
	}
}
