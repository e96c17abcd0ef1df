/*
 * Deletes one message through the chat service, identified by the sequence and convkey columns of
 * the row at the dialog's stored position, then dismisses the dialog.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
final Bundle args;
final ChatFragment fragment;
final android.support.v4.app.DialogFragment dialog;

	DeleteClickListener(ChatFragment fragment, Bundle args, android.support.v4.app.DialogFragment dialog) {
		this.fragment = fragment;
		this.args = args;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// The position is used with no -1 check, so the dialog must be given a valid
		// conv_position.
		int messagePos = args.getInt("conv_position", -1);
		fragment.messageCursor.moveToPosition(messagePos);
		long sequence = fragment.messageCursor.getLong
			(fragment.messageCursor.getColumnIndex("sequence"));
		String convkey = fragment.messageCursor.getString
			(fragment.messageCursor.getColumnIndex("convkey"));
			
		fragment.chatService.deleteSingleMessage(
			fragment.chatCallback, sequence, convkey);
		dialog.dismiss();						
	}
}
