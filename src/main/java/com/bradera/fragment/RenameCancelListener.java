/*
 * Cancel button of the rename dialog: it closes the dialog without saving, so no png is written.
 */
package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

final class RenameCancelListener implements View.OnClickListener {
	
	final SvgViewerFragment fragment;
	final DialogFragment dialog;
	
	RenameCancelListener(SvgViewerFragment fragment, DialogFragment dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}

}
