package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.bradera.service.LongMessageSplitter;
import com.bradera.service.MessageType;
import com.dkm.imes.R;

final class ChatResendMessageClickListener implements View.OnClickListener {
final Bundle args;
final ChatFragment fragment;
final android.support.v4.app.DialogFragment dialog;

	ChatResendMessageClickListener(ChatFragment fragment, Bundle args, android.support.v4.app.DialogFragment dialog) {
		this.fragment = fragment;
		this.args = args;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {		
		// A missing or negative position returns early, and the dialog stays open.
		int messagePos  = args.getInt("conv_position", -1);
		int messageIdx = args.getInt("conv_message_idx", -1);
		if (messagePos < 0 || messageIdx < 0) {
		    return;
		}
		fragment.messageCursor.moveToPosition(messagePos);
		int messageCol = fragment.messageCursor.getColumnIndex("message");
		int senderCol = fragment.messageCursor.getColumnIndex("senderpin");
		int mtpIdx = fragment.messageCursor.getColumnIndex("messagetype");
		int sequenceIdx = fragment.messageCursor.getColumnIndex("sequence");
		// The stored type must be a valid MessageType ordinal, otherwise the array lookup throws.
		MessageType messageType = MessageType.values()[fragment.messageCursor.getInt(mtpIdx)];
		String sender;
		
		sender = fragment.messageCursor.getString(senderCol);
		// Only your own messages are resent, and only while the service is bound. Every other case
		// shows the cannotsend toast.
		if(fragment.serviceBound &&
			(sender.compareTo(fragment.myPin) == 0)) {
			if(fragment.messageCursor.getString(messageCol) != null) {
				// Long messages are resent from the full text read by sequence. All other types
				// resend the stored column with their original type.
				if (fragment.messageCursor.getInt(mtpIdx) ==
						MessageType.LONG_MESSAGE.ordinal()) {
					fragment.chatService.sendMessage(
					fragment.chatCallback, fragment.myPin,
							fragment.friendPin, fragment.myUsername,
								LongMessageSplitter.readText
							(fragment.messageCursor.getLong(sequenceIdx)));
				} else {
					fragment.chatService.sendStickerMessage(
							fragment.chatCallback, fragment.myPin,
									fragment.friendPin, fragment.myUsername, 
										fragment.messageCursor.getString(messageCol), messageType);
				}
			} else {
				Toast.makeText(fragment.context, R.string.cannotsend,
							   Toast.LENGTH_SHORT).show();
			}
		} else if(fragment.serviceBound == false) {
			Toast.makeText(fragment.context, R.string.cannotsend,
						   Toast.LENGTH_SHORT).show();
		} else
			Toast.makeText(fragment.context, R.string.cannotsend,
			   Toast.LENGTH_SHORT).show();
			
		dialog.dismiss();
	}
}
