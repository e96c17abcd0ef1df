/*
 * Long-click handler for the message list. It moves the fragment's shared cursor to the pressed
 * row and copies that row's paths, link, sender, sequence and type flags into a Bundle. It then
 * opens dialog 6 with this fragment as target. Returning true consumes the long press.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bradera.dialog.DialogFactory;
import com.bradera.service.MessageType;

final class MessageLongClickListener implements AdapterView.OnItemLongClickListener {

	final ChatFragment chat;
	
	private MessageLongClickListener(ChatFragment chat) {
		this.chat = chat;
	}

	MessageLongClickListener(ChatFragment chat, byte marker) {
		this(chat);
	}

	public final boolean onItemLongClick(AdapterView adapter, View v,
			int position, long id) {
		// The shared cursor stays on this row afterwards, and other readers of messageCursor see
		// that position.
		this.chat.messageCursor.moveToPosition(position);
		
		Bundle args = new Bundle();
		args.putInt("conv_position", position);
		// Stores the column index of message, not its text.
		args.putInt("conv_message_idx", this.chat.messageCursor.getColumnIndex("message"));
		args.putString("tag", "ChatFragment");
		
		int imagePathIndex = this.chat.messageCursor.getColumnIndex("imagepath");
		int typeIndex = this.chat.messageCursor.getColumnIndex("messagetype");
		int dataPathIndex = this.chat.messageCursor.getColumnIndex("datafilepath");
		int objOwnerIndex = this.chat.messageCursor.getColumnIndex("senderpin");
		int objSeqIndex = this.chat.messageCursor.getColumnIndex("sequence");
		int sLinkIndex = this.chat.messageCursor.getColumnIndex("slink");
		// Data and image paths are each stored twice, under mixed-case and lower-case keys.
		args.putString("dataPath", this.chat.messageCursor.getString(dataPathIndex));
		args.putString("imagePath", this.chat.messageCursor.getString(imagePathIndex));
		args.putString("sLink", this.chat.messageCursor.getString(sLinkIndex));
		args.putString("objowner", this.chat.messageCursor.getString(objOwnerIndex));
		args.putLong("objsequence", this.chat.messageCursor.getLong(objSeqIndex));
		args.putString("imagepath", this.chat.messageCursor.getString(imagePathIndex));
		args.putString("datapath", this.chat.messageCursor.getString(dataPathIndex));
		// The type column is compared with MessageType ordinals to set the contact, sticker and
		// broadcast flags.
		args.putBoolean("contact", this.chat.messageCursor.getInt(typeIndex) == MessageType.PERSONCONTACT.ordinal());
		args.putBoolean("sticker_message", this.chat.messageCursor.getInt(typeIndex) == MessageType.STIKER_MESSAGE.ordinal());
		args.putBoolean("bcast", this.chat.messageCursor.getInt(typeIndex) == MessageType.BCASTMESSAGE.ordinal());
		DialogFactory.showDialog(6, args, this.chat.getActivity().getSupportFragmentManager(), this.chat, this.chat.context);

		return true;
	}

}
