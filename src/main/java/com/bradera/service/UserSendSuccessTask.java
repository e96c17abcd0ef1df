/*
 * Marks an upload's chat message as sent, updates the sender's activity records and then schedules
 * a P2pUploadChannel to start sending blocks. The text is chosen by upload type as in
 * UserSendFailTask, except that type 3 uses the message alone.
 */
package com.bradera.service;

import android.util.Log;

public final class UserSendSuccessTask implements Runnable {

	final UploadTask session;
	String message;

	public UserSendSuccessTask(UploadTask session, String message) {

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

		// Only this task sets a status; UserSendFailTask writes text without one.
		message.status = DeliveryState.SENT;

		message.text = session.file.getName() + " " + this.message;

		switch (session.uploadType) {

		case 3:

			message.text = this.message;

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
			Log.e("P2PUploadExecutor", "Error: Writing User message to DB FAIL !!!");

		FriendListStorage.updateLastActivity(session.senderName, message.queuedTime);
		FriendListStorage.setActivityCount(session.senderName, 600);
		FriendListStorage.updateLastChatActivity(session.senderName, message.queuedTime);

		message.release();

		CatfishService.sendUploadStartSending();

		// Scheduling the block uploader last means blocks start only after the message record is
		// written; P2pOpenChannel relies on this task for that step.
		session.service.scheduleRetry(new P2pUploadChannel(session), 2);

	}
}
