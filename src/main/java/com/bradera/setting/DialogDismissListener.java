/*
 * Click handler that closes dialog 0, the optimize dialog, on its MainSetting.
 */
package com.bradera.setting;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	
	final MainSetting owner;
	DialogDismissListener(MainSetting o) {
		super();
		owner=o;
	}

	@Override
	public final void onClick(View v) {
		owner.dismissDialog(0);
	}
}
