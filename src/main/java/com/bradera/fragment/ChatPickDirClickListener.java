package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

/**
 * Opens the file manager's directory picker with request code 6, then dismisses the dialog.
 */
public final class ChatPickDirClickListener implements View.OnClickListener {

	private android.support.v4.app.DialogFragment dialog;
	final ChatFragment chat;

	public ChatPickDirClickListener(ChatFragment chat, android.support.v4.app.DialogFragment dialog) {
		this.chat = chat;
		this.dialog = null;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		Intent t = new Intent("com.bradera.ui.FILEMANAGER_PICKDIR");
		this.chat.getActivity().startActivityForResult(t, 6);
		this.dialog.dismiss();
	}
}
