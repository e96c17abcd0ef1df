/*
 * Click handler that asks the host activity to launch the directory-picker intent action with
 * request code 2, so the result returns to that activity, then dismisses the dialog it was built
 * with.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

public final class FilePickClickListener implements View.OnClickListener {

	final StatusCommentFragment fragment;
	private android.support.v4.app.DialogFragment dialog = null;
	
	public FilePickClickListener(StatusCommentFragment fragment_,
			android.support.v4.app.DialogFragment dialog_) {
		super();
		this.fragment = fragment_;
		this.dialog = dialog_;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent("com.bradera.ui.FILEMANAGER_PICKDIR");
		fragment.getActivity().startActivityForResult(intent, 2);
		dialog.dismiss();
	}
};
