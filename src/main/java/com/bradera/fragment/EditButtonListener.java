/*
 * Opens the photo editor activity for the filepath in the dialog's arguments and dismisses the
 * dialog.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class EditButtonListener implements View.OnClickListener {
final Bundle args;
final ChatFragment fragment;
final android.support.v4.app.DialogFragment dialog;

	EditButtonListener (ChatFragment fragment, Bundle args, android.support.v4.app.DialogFragment dialog) {
		this.fragment = fragment;
		this.args = args;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		Intent photoEditorIntent = new Intent("com.bradera.camera.PhotoEditorActivity");
		photoEditorIntent.putExtra("imagepath", args.getString("filepath"));
		// startActivityForResult is called on the activity, so the result goes there. 110 is one
		// of the codes ChatHandler answers with the file-share dialog.
		fragment.getActivity().startActivityForResult(photoEditorIntent, 110);
		dialog.dismiss();
	}
}
