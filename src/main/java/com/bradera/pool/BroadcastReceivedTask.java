/*
 * Marks one pool discussion entry as broadcast-received and then refreshes its topic view.
 * PoolResultStoreTask posts it to the database handler for a contact-card message whose sender is
 * already a friend. run() updates the entry's status, sets the topic's unread count to 1 and hands
 * the topic's cursor to the service.
 */
package com.bradera.pool;

import android.database.Cursor;

import com.bradera.service.DeliveryState;
import com.bradera.service.MessageRecord;

final class BroadcastReceivedTask implements Runnable
{

    BroadcastReceivedTask(PoolResultStoreTask state, long sentTime, String detail, long timestamp)
    {
        this.state = state;
        this.sentTime = sentTime;
        this.detail = detail;
        this.timestamp = timestamp;
    }

    @Override
    public void run()
    {
        PoolDataStorage poolDataStorage = new PoolDataStorage(state.state.service);

        MessageRecord track = new MessageRecord();

        track.sentTime = sentTime;

        track.status = DeliveryState.BCASTRECEIVED;

        PoolDataStorage.updateDiscuss(track);

        // Topic keys join owner and timestamp with a colon, so owner "ann" and timestamp 42 give
        // "ann:42", the same form PoolResultStoreTask builds.
        Cursor cursor = PoolDataStorage.queryDiscussForTopic(detail + ":" + String.valueOf(timestamp));


        PoolDataStorage.setUnreadItemCount(detail + ":" + String.valueOf(timestamp), 1);

        state.state.service.signalNewPoolMessageReceived(cursor);
    }

    private final PoolResultStoreTask state;
    private final long sentTime;
    private final String detail;
    private final long timestamp;
}
