/*
 * Deletes one uploaded item chosen in a dialog: the position in the dialog arguments selects the
 * fragment's cursor row, that row's object sequence goes to the fragment's service along with the
 * upload helper, and then the dialog closes.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

final class DeleteItemClickListener implements View.OnClickListener {
	FizzLinkUploadFragment fragment;
	Bundle args;
	DialogFragment dialog;
	
	DeleteItemClickListener(FizzLinkUploadFragment fragment, Bundle args, DialogFragment dialog) {
		this.fragment = fragment;
		this.args = args;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		int position = args.getInt("position");
		this.fragment.cursor.moveToPosition(position);
        this.fragment.service.deleteSingleFizzlink(this.fragment.uploadHelper, this.fragment.cursor.getLong(this.fragment.cursor.getColumnIndex("objectsequence")));
        
        dialog.dismiss();
	}	
}
