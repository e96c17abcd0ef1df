package com.bradera.fragment;

import android.support.v4.app.h;
import android.view.View;

/**
 * Closes the rename dialog without saving.
 */
final class RenameCancelListener implements View.OnClickListener {
	
	final SvgViewerFragment fragment;
	final h dialog;
	
	RenameCancelListener(SvgViewerFragment fragment, h dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		this.dialog.b();
	}

}
