/*
 * Opens a follow-up dialog from the message menu. For a valid stored position it tags the argument
 * bundle and passes that same bundle to DialogFactory, then dismisses the current menu.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bradera.dialog.DialogFactory;
import com.bradera.service.MessageType;

final class QuoteClickListener implements View.OnClickListener {
final ChatFragment fragment;
final Bundle args;
final android.support.v4.app.DialogFragment dialog;

	QuoteClickListener(ChatFragment fragment, Bundle args, android.support.v4.app.DialogFragment dialog) {
		this.fragment = fragment;
		this.args = args;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		int messagePos  = args.getInt("conv_position", -1);
		int messageIdx = args.getInt("conv_message_idx", -1);
		// Missing arguments default to -1, so without a position or column index the click does
		// nothing and the menu stays open.
		if (messagePos < 0 || messageIdx < 0) {
			return;
		}
		fragment.messageCursor.moveToPosition(messagePos);
		int mtpIdx = fragment.messageCursor.getColumnIndex("messagetype");
		MessageType.values();
		fragment.messageCursor.getInt(mtpIdx);
		EditText editText = fragment.chatMenuView.getStaticInput();
		// The tag is written into the caller's own bundle, so it remains in args after the click.
		args.putString("tag", "ChatFragment");
		DialogFactory.showDialog(3, args, fragment.getActivity().getSupportFragmentManager(), fragment, fragment.context);
		dialog.dismiss();
	}
}
