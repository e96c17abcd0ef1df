package com.bradera.fragment;

import android.support.v4.app.h;
import android.view.View;

/**
 * Closes the dialog without touching the fragment.
 */
final class CloseDialogListener implements View.OnClickListener {
	FizzLinkUploadFragment fragment;
	h dialog;
	
	CloseDialogListener(FizzLinkUploadFragment fragment, h dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.b();
	}	
}
