package com.bradera.pool;

import android.database.Cursor;

import com.bradera.service.DeliveryState;
import com.bradera.service.MessageRecord;
import com.bradera.service.RestApiClient;
import com.dkm.imes.R;

final class ReceivedNotifyTask implements Runnable {

	final DownloadTask download;

	ReceivedNotifyTask(DownloadTask parent) {
		this.download = parent;
	}

    @Override
    public final void run() {
		// PoolDataStorage is constructed here before its static methods are called below.
		new PoolDataStorage(this.download.service);

		MessageRecord updateHandler = MessageRecord.obtain();
		updateHandler.rowKey = this.download.conversationId;
		updateHandler.sentTime = this.download.timestamp;
		if(this.download.transferType == PoolUploadType.VOICE.ordinal()) {
			updateHandler.text = this.download.service.getString(R.string.voice_received);
		} else if(this.download.transferType == PoolUploadType.TOPIC_IMAGE.ordinal()) {
			PoolDataStorage.deleteDiscuss(this.download.conversationId, this.download.timestamp);
			updateHandler.caption = this.download.localFile.getAbsolutePath();
			if (this.download.fileUri != null) {
				updateHandler.label = this.download.fileUri.toString();
			}
			PoolDataStorage.updateTopic(updateHandler);
		} else if(this.download.transferType == PoolUploadType.TOPIC_ATTACH.ordinal()) {
			PoolDataStorage.deleteDiscuss(this.download.conversationId, this.download.timestamp);
			updateHandler.thumbUrl = this.download.localFile.getAbsolutePath();
			PoolDataStorage.updateTopic(updateHandler);
		} else if(this.download.transferType == PoolUploadType.FRIEND_PP.ordinal()) {
			PoolDataStorage.deleteDiscuss(this.download.conversationId, this.download.timestamp);
		} else {
			// The timestamp prefix added to the local name is removed, so the text shows the
			// remote file name.
			updateHandler.text = this.download.service.getString(R.string.file) + " : " +
					this.download.localFile.getName().
							replace(String.valueOf(this.download.timestamp), "") + " " +
					this.download.service.getString(R.string.file_received);
			if (this.download.fileUri != null) {
				updateHandler.label = this.download.fileUri.toString();
			}
		}
		updateHandler.status = DeliveryState.BCASTRECEIVED;
		// A fresh unique sequence id is set for this update of the conversation row.
		updateHandler.sequenceId = RestApiClient.uniqueTimeMillis();
		PoolDataStorage.updateDiscuss(updateHandler);

		Cursor mCursor = PoolDataStorage.queryDiscussForTopic(updateHandler.rowKey);
		this.download.service.signalNewPoolMessageReceived(mCursor);
		// The record is released only after the cursor has been passed to notifyCursor.
		updateHandler.release();
	}
}
