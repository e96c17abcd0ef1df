/*
 * Does the same work as PoolMediaDeliver but is posted when the media download completes. It
 * updates the row whose sent time matches the object sequence to BCASTRECEIVED, sets one unread
 * item for topicKey:sequence, and signals the service with the query cursor for that key.
 */
package com.bradera.pool;

import android.database.Cursor;

import com.bradera.service.DeliveryState;
import com.bradera.service.MessageRecord;

final class PoolMediaDeliveryRetry implements Runnable {
	final PoolMediaTask task;
	
	PoolMediaDeliveryRetry (final PoolMediaTask task) {
		super();
		this.task = task;
	}
	@Override
	public final void run () {
		new PoolDataStorage(this.task.poolOwner.state.service);
		final MessageRecord record = new MessageRecord();
		record.sentTime = task.objectSequence;
		record.status = DeliveryState.BCASTRECEIVED;
		PoolDataStorage.updateDiscuss(record);
		final Cursor cursor = PoolDataStorage.queryDiscussForTopic(this.task.topicKey + ":" + String.valueOf(this.task.sequence));
		PoolDataStorage.setUnreadItemCount(this.task.topicKey + ":" + String.valueOf(this.task.sequence), 1);
		
		this.task.poolOwner.state.service.signalNewPoolMessageReceived(cursor);
	}
}
