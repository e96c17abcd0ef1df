/*
 * Confirms an upload from a dialog by passing the file path from the dialog arguments and the text
 * typed in the fragment's dialog edit field to the service's syncConversation, then closes the
 * dialog.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

final class UploadConfirmListener implements View.OnClickListener {
	
	FizzLinkUploadFragment fragment;
	Bundle args;
	DialogFragment dialog;
	
	UploadConfirmListener(FizzLinkUploadFragment fragment, Bundle args, DialogFragment dialog) {
		this.fragment = fragment;
		this.args = args;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		String filepath;
        filepath = args.getString("filepath");
       	this.fragment.service.syncConversation(this.fragment.uploadHelper, filepath, this.fragment.dialogEditText.getText().toString());
       	dialog.dismiss();
	}	
}
