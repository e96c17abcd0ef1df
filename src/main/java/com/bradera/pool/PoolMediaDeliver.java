/*
 * Posted when the pool media download fails. It marks the discussion row whose sent time equals
 * the task's object sequence as BCASTRECEIVED, sets one unread item for the key topicKey:sequence,
 * and passes the query cursor for that key to the service's new-pool-message signal.
 */
package com.bradera.pool;

import android.database.Cursor;

import com.bradera.service.DeliveryState;
import com.bradera.service.MessageRecord;

final class PoolMediaDeliver implements Runnable {
	final PoolMediaTask task;
	
	PoolMediaDeliver (final PoolMediaTask task) {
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
