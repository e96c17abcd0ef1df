/*
 * Writes a final delivery state for an object comment and refreshes the conversation when the
 * write succeeds. run identifies the row through a short-lived record whose sendKey, sentTime and
 * owner carry the same values ObjectCommentSendTask put on the record it stored. A failed update
 * is only logged.
 */
package com.bradera.service;

import android.database.Cursor;
import android.util.Log;

final class ObjectCommentStatusUpdateTask implements Runnable {
    final ObjectCommentSendTask task;
    private DeliveryState status;

    public ObjectCommentStatusUpdateTask(ObjectCommentSendTask task, DeliveryState status) {
        this.task = task;
        this.status = status;
    }

    @Override
    public final void run() {
        new ChatDataStorage(task.service);

        MessageRecord record = new MessageRecord();
        record.pin = task.recipient;
        record.sendKey = task.sendKey;
        record.sentTime = task.timestamp;
        record.owner = task.content;
        record.status = status;
        if (ChatDataStorage.updateObjectCommentStatus(record)) {
            // NOTIFY CONVERSATION CLIENT
            if (task.session != null && !task.session.isFinished()) {
                // Querying by sendKey returns the same conversation ObjectCommentSendTask showed
                // when it queued the comment.
                Cursor chatCursor = ChatDataStorage.queryObjectComments(task.sendKey);
                ObjectCommentConversationNotifier conversationTask = new ObjectCommentConversationNotifier(task, task.session, chatCursor);
                task.service.postToMainHandler(conversationTask);
            }
        } else {
            Log.e("SendObjectCommentExecutor", "SEND STATUS COMMENT: UPDATE SEND STATUS FAIL: " + String.valueOf(record.status.ordinal()));
        }
        record.clear();
    }
}
