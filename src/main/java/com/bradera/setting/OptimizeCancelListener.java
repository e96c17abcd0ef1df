/*
 * The No button of the confirmation alert: dismisses the alert, then dialog 0 behind it on
 * MainSetting.
 */
package com.bradera.setting;

import android.content.DialogInterface;

final class OptimizeCancelListener implements DialogInterface.OnClickListener {
	
	final OptimizeOkListener owner;
	OptimizeCancelListener(OptimizeOkListener o) {
		super();
		owner=o;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.owner.dismissDialog(0);
	}
}
