package com.bradera.fragment;

import android.view.View;

final class ChatQuoteCancelClickListener implements View.OnClickListener {
final ChatFragment fragment;
final android.support.v4.app.DialogFragment dialog;

	ChatQuoteCancelClickListener(ChatFragment fragment, android.support.v4.app.DialogFragment dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// Only closes the dialog and changes no fragment state.
		dialog.dismiss();
	}
}
