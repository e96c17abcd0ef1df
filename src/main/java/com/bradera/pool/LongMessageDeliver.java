/*
 * Runs once a long message has been written to its file: it sets one unread item for the
 * downloader's message key, queries the stored discussion rows for that key and hands the
 * resulting cursor to the service's new-pool-message signal.
 */
package com.bradera.pool;

import android.database.Cursor;

import com.bradera.service.MessageRecord;

final class LongMessageDeliver implements Runnable {
	final LongMessageDownloader downloader;
	
	LongMessageDeliver (final LongMessageDownloader downloader) {
		super();
		this.downloader = downloader;
	}
	@Override
	public final void run () {
		new PoolDataStorage(this.downloader.service);
		final MessageRecord record = new MessageRecord();
		
		record.rowKey = this.downloader.messageKey;
		
		final String lmdsDonwloadDoneMsg = "TOPICKEY LONG MESSAGE IN = " + record.rowKey;
		
		PoolDataStorage.setUnreadItemCount(this.downloader.messageKey, 1);
		
		final Cursor cursor = PoolDataStorage.queryDiscussForTopic(record.rowKey);
		
		this.downloader.service.signalNewPoolMessageReceived(cursor);
	}
}
