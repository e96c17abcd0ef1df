package com.bradera.service;

import android.os.Bundle;

import java.util.ArrayList;

// Handle a received chat message: acknowledge it to the server and store it
// in the database if the sender is a friend, otherwise send a friend request
// when the storage reports a pending request.
public final class ReceivedMessageTask implements Runnable {
    final ServiceExecutor   session;

    private MessageRecord   message = null;
    private CatfishService  service = null;

    public ReceivedMessageTask(
              ServiceExecutor session
            , CatfishService  theService
            , MessageRecord   newMessage) {
        this.session = session;
        this.message = newMessage;
        this.service = theService;
    }

    @Override
    public final void run() {
        ArrayList<MessageRef> notifyList = new ArrayList<MessageRef> ();
        ArrayList<MessageRecord> recordList = new ArrayList<MessageRecord> ();

        int                   friendCount = 0;
        Bundle                friendBundle = new Bundle ();
        boolean newMessageArrived = false;

        ChatDataStorage chatStorage = new ChatDataStorage(this.service);
        FriendListStorage friendStorage = new FriendListStorage(this.service);

        // Only a friend's message is acknowledged and stored; any other sender produces no ack and
        // no database row.
        if (FriendListStorage.isFriend(this.message) == true) {
            MessageRef notice = new MessageRef ();
            notice.messageId = this.message.recipient;
            notice.sequence = this.message.sentTime;

            notifyList.add(notice);

            // The bundle maps the recipient to the message type ordinal, so a second message for
            // the same recipient would replace the first entry.
            friendBundle.putInt(this.message.recipient,
                    this.message.messageType.ordinal());

            // The incoming record itself is changed and stored, not a copy, so the caller sees the
            // new pin and status too.
            MessageRecord record = this.message;
            record.pin = this.session.userPin;
            record.status = DeliveryState.RECEIVED;
            recordList.add(record);

            newMessageArrived = true;

        } else if(FriendListStorage.hasPendingRequest(this.message)) {
            // Sender is not a friend: send a friend request to the server
            UpdateTask profileRequestTask = new FriendRequestTask (
                    this.session, this.message.recipient);
            this.service.submitTask(profileRequestTask);
        }

        // Acknowledge received messages to the server.
        friendCount = notifyList.size();
        // The ack list holds at most one entry here, so this runs only when the sender was a
        // friend.
        if (friendCount > 0) {
            AckBatchTask ackTask = new AckBatchTask (this.service, this.session.serverName, this.session.userPin, notifyList);

            // The ack batch takes ownership of notifyList and removes entries as they are
            // delivered.
            this.service.scheduleRetry(ackTask, 0);
        }

        // Insert received messages to the database
        friendCount = recordList.size();
        // The 250 passed to storeMessages is kept as given.
        if (friendCount > 0) {
          // Store received chat messages in database.
          chatStorage.storeMessages (recordList, 250);

            // Notify UI activities that database updates done.
          if(newMessageArrived) this.service.sendNewMessage(recordList.size(), friendBundle);
          // Clearing happens after sendNewMessage has read the list size.
          recordList.clear();
        }
    }
}
