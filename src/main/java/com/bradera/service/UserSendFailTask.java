/*
 * Writes an upload's final status text into the chat database, refreshes the sender's activity
 * records and then signals the service. The text depends on the upload type: type 3 prefixes
 * "Video Chat", type 4 uses the message alone, type 6 uses a fixed marker, and other types prefix
 * the file name.
 */
package com.bradera.service;

import android.util.Log;

public final class UserSendFailTask implements Runnable {

	final UploadTask session;
	String message;

	public UserSendFailTask(UploadTask session, String message) {

		super();

		this.session = session;
		this.message = message;

	}

	@Override
	public final void run() {

		ChatDataStorage chats = new ChatDataStorage(session.service);
		FriendListStorage friends = new FriendListStorage(session.service);

		MessageRecord message = MessageRecord.obtain();

		message.pin = session.conversationKey;
		message.owner = session.senderName;
		message.queuedTime = session.sequence;
		message.sentTime = session.sequence;

		// The switch always replaces this text, yet session.file must not be null, because getName
		// is called here anyway.
		message.text = session.file.getName() + " " + this.message;

		switch (session.uploadType) {

		case 3:

			message.text = "Video Chat " + this.message;

			break;

		case 4:

			message.text = this.message;

			break;

		case 6:

			message.text = "_longmessage_";

			break;

		default:

			message.text = session.file.getName() + " " + this.message;

			break;

		}

		if (!ChatDataStorage.updateMessageText(message))
			Log.e("P2PUploadExecutor",
					"Error: Writing User message to DB FAIL !!!");

		FriendListStorage.updateLastActivity(session.senderName,
				message.queuedTime);
		FriendListStorage.setActivityCount(session.senderName,
				600);
		FriendListStorage.updateLastChatActivity(session.senderName,
				message.queuedTime);

		String logMessage = "sent:" + message.text;

		message.release();

		CatfishService.sendUploadStartSending();

	}

}
