package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Closes the dialog without touching the fragment.
 */
final class FizzLinkUploadActionCancelClickListener implements View.OnClickListener {
	
	FizzLinkUploadFragment fragment;
	DialogFragment dialog;
	
	FizzLinkUploadActionCancelClickListener(FizzLinkUploadFragment fragment, DialogFragment dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}	
}
