/*
 * Records the final delivery state of a contact send and refreshes the open conversation. run
 * fills a short-lived MessageRecord with the send's identifying values and updates its status in
 * ChatDataStorage. Only when that update succeeds and the uiClient is not finished does it query
 * the conversation and post a ConversationSendExecutor to the main handler.
 */
package com.bradera.service;

import android.database.Cursor;
import android.util.Log;

final class ContactStatusUpdateTask implements Runnable {
    final SendContactsExecutor pending;
    private DeliveryState status;

    public ContactStatusUpdateTask(SendContactsExecutor pending, DeliveryState status) {
        this.pending = pending;
        this.status = status;
    }

    @Override
    public final void run() {
        new ChatDataStorage(this.pending.service);

        MessageRecord record = new MessageRecord();
        record.pin = this.pending.serverUrl;
        record.owner = this.pending.token;
        record.sentTime = this.pending.createdAt;
        record.status = this.status;

        // UPDATE SEND STATUS
        if (ChatDataStorage.updateDeliveryStatus(record)) {
            // NOTIFY CONVERSATION CLIENT
            if (pending.uiClient != null && !pending.uiClient.isFinished()) {
                // The conversation key is serverUrl and token joined by a colon; for example "a"
                // and "b" give "a:b".
                Cursor chatCursor = ChatDataStorage.queryMessagesByConvKey(pending.serverUrl + ":" + pending.token);
                ConversationSendExecutor conversationTask = new ConversationSendExecutor(pending, pending.uiClient, chatCursor);
                pending.service.postToMainHandler(conversationTask);
            }
        } else {
            Log.e("SendContactsExecutor", "SEND CONTACT: UPDATE SEND STATUS FAIL: " + String.valueOf(record.status.ordinal()));
        }
        // The record was built with new rather than obtain, so it is only cleared here and never
        // enters the pool.
        record.clear();
    }
}
