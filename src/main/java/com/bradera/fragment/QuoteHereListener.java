/*
 * Puts a quoted copy of the selected message into the chat input, wrapped in double quotes and
 * followed by a newline, then focuses the input with the cursor at the end and closes the menu.
 * The row's message type decides the text. Long messages are read by sequence, contacts become a
 * label plus names, shared links are rebuilt from JSON, pings add nothing, and other types quote
 * the column as stored.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bradera.service.LongMessageSplitter;
import com.bradera.service.MessageType;
import com.dkm.imes.R;

final class QuoteHereListener implements View.OnClickListener {
final ChatFragment fragment;
final Bundle args;
final android.support.v4.app.DialogFragment dialog;

	QuoteHereListener(ChatFragment fragment, Bundle args, android.support.v4.app.DialogFragment dialog) {
		this.fragment = fragment;
		this.args = args;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		int messagePos  = args.getInt("conv_position", -1);
		int messageIdx = args.getInt("conv_message_idx", -1);
		if (messagePos < 0 || messageIdx < 0) {
		    return;
		}
		fragment.messageCursor.moveToPosition(messagePos);
		int mtpIdx = fragment.messageCursor.getColumnIndex("messagetype");
		int sequenceIdx = fragment.messageCursor.getColumnIndex("sequence");
		// The stored integer indexes MessageType.values(), so it must be a valid ordinal or the
		// lookup throws.
		MessageType messageType = MessageType.values()[fragment.messageCursor.getInt(mtpIdx)];
		EditText editText = fragment.chatMenuView.getStaticInput();
		// This covers a long message whose column is null. When the column is non-null, the switch
		// sets the same text.
		if (messageType == MessageType.LONG_MESSAGE) {
			editText.setText("\"" + LongMessageSplitter.readText(
				fragment.messageCursor.getLong(sequenceIdx)) + "\"\n");
		}
		// A null message column skips the switch, leaving the input unchanged apart from the
		// long-message case above.
		if (fragment.messageCursor.getString(messageIdx) != null) {
			String personSlink = null;
			switch(messageType) {
			case PING:
				break;
			case PERSONCONTACT:
				String msgBuilder = fragment.getString(R.string.contact_sending_textshort);
				personSlink = fragment.getContactNames(
					fragment.messageCursor.getString(messageIdx));
				// With label L and names N the input becomes a quote mark, L:, a newline, N, a
				// quote mark and a newline.
				editText.setText("\"" + msgBuilder
					+ ":\n" + personSlink + "\"\n");
				break;	
			case SHARE_SLINK:
				String revMessage = fragment.getJsonValue(
					fragment.messageCursor.getString(messageIdx), "message");
				// A nonempty message field is quoted together with the link, separated by a blank
				// line; otherwise only the link is quoted.
				if (revMessage != null && revMessage.compareTo("") != 0) {
					editText.setText("\"" + revMessage
						+ "\n\n" + fragment.getJsonValue(fragment.messageCursor.getString(messageIdx), "slink") + "\"\n");
				}
				else {
					editText.setText("\""
							+ fragment.getJsonValue(fragment.messageCursor.getString(messageIdx), "slink") + "\"\n");	
				}
				break;	
			case LONG_MESSAGE:
				editText.setText("\"" + LongMessageSplitter.readText(
						fragment.messageCursor.getLong(sequenceIdx)) + "\"\n");
				break;
			default:
				editText.setText("\""
					+ fragment.messageCursor.getString(messageIdx)
					+ "\"\n");
				break;
			}
		}
		editText.requestFocus();
		// Selecting at the text length puts the cursor after the trailing newline, so typing
		// continues below the quote.
		editText.setSelection(editText.length());
			
		dialog.dismiss();
	}
}
