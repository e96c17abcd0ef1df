/*
 * Writes a final delivery state into the owner's status record and updates the stored broadcast
 * row, then republishes the conversation cursor to the listener on the main handler.
 * StatusUploadBroadcastSender posts it to the DB handler with either BCASTSENT or BCASTFAIL.
 */
package com.bradera.service;

import android.database.Cursor;
import android.util.Log;

import com.bradera.gallery.GalleryBroadcasts;

final class StatusUpdateRunnable implements Runnable {
	private DeliveryState deliveryState = DeliveryState.UNDEFINED;

	final StatusUploadTask owner;

	public StatusUpdateRunnable(final StatusUploadTask statusUploadTask, final DeliveryState status) {
		owner = statusUploadTask;
		deliveryState = status;
	}

	@Override
	public final void run() {

		ChatDataStorage dataStorage = new ChatDataStorage(owner.service);
		FriendListStorage friendListStorage = new FriendListStorage(owner.service);

		// Owner, sendKey and tag are rewritten from the task so that the update below targets the
		// same record that was first stored.
		owner.statusRecord.status = deliveryState;
		owner.statusRecord.owner = owner.groupId;
		owner.statusRecord.sendKey = owner.cursorKey;
		owner.statusRecord.tag = owner.serverLink;
		// Runs on every call, before either update path and whatever their outcome.
		FriendListStorage.setActivityCount(owner.groupId, 100); // activity status

		// Without a server link, only the status is updated by key. With one, the whole broadcast
		// row is updated and a slink update is sent to the gallery. If the database update fails,
		// the cursor is not republished.
		if (owner.serverLink == null) {
			Log.e("StatusDataBcastUploadExecutor", "----STATCOMM: mslink null");
			if (ChatDataStorage.updateBroadcastStatusWithKey(owner.statusRecord)) {
				Cursor currentC = ChatDataStorage.queryMessagesByConvKey(owner.cursorKey);
				CatfishService.postToMainHandler(new ConversationKeyRequest(owner, owner.statusListener, currentC));
			} else {
				Log.e("StatusDataBcastUploadExecutor", "----STATCOMM: FAIL TO UPDATE DELVERY STATUS IN DB");
			}
		} else {
			Log.e("StatusDataBcastUploadExecutor", "----STATCOMM: mslink " + owner.serverLink);
			if (ChatDataStorage.updateBroadcastMessage(owner.statusRecord)) {
				GalleryBroadcasts.sendSlinkUpdate(owner.service, owner.statusRecord);
				Cursor currentC = ChatDataStorage.queryMessagesByConvKey(owner.cursorKey);
				CatfishService.postToMainHandler(new ConversationKeyRequest(owner, owner.statusListener, currentC));
			} else {
				Log.e("StatusDataBcastUploadExecutor", "----STATCOMM: FAIL TO UPDATE DELVERY STATUS IN DB");
			}
		}
	}
}
