/*
 * Sends one broadcast request to every recipient. Inside a single database transaction it stores a
 * BCASTQUEUE copy of the message for each recipient, refreshes that friend's activity fields, and
 * builds a comma-separated recipient string. After the transaction ends, it puts that string into
 * the request's owner field and submits a SendMessageBroadcastExecutor, so the network send starts
 * only after local storage is done. The session supplies a fresh queued time for each copy.
 */
package com.bradera.service.task;

import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.ChatDataStorage;
import com.bradera.service.DeliveryState;
import com.bradera.service.FriendListStorage;
import com.bradera.service.MessageRecord;
import com.bradera.service.MessageType;
import com.bradera.service.ServiceCallback;
import com.bradera.service.ServiceRequestType;
import com.bradera.service.executor.SendMessageBroadcastExecutor;

public final class BroadcastMessageTask extends BaseTask {

    public BroadcastMessageTask(CatfishApi session,
                                ServiceCallback account,
                                MessageRecord request) {
        super(session, account, request, ServiceRequestType.UNKNOWN);
    }

    @Override
    public final void run() {
        CatfishService service = CatfishService.getInstance();
        final ChatDataStorage storage = new ChatDataStorage(service);

        service = CatfishService.getInstance();
        final FriendListStorage friends = new FriendListStorage(service);

        // One record is reused across the loop; only queuedTime and owner change for each
        // recipient.
        MessageRecord message = new MessageRecord();
        message.pin = request.pin;
        message.messageType = MessageType.BCASTMESSAGE;

        message.text = request.text;
        message.text = request.text;
        message.sentTime = request.sentTime;
        message.status = DeliveryState.BCASTQUEUE;

        String reallyTo = new String();

        // With no recipients the loop is skipped, the transaction commits with nothing stored,
        // owner becomes an empty string, and the executor is still submitted.
        int length = request.recipients.length;
        ChatDataStorage.beginTx();
        // dex counts down the recipients still to come, so a comma follows every name except the
        // last. For recipients a, b and c the result is a,b,c.
        int dex = length - 1;
        try {
            for (int k = 0; k< length; k++) {

                ///////////////////////////////////////////////
                // Store a copy of the message for each recipient
                // and collect the comma-separated recipient list
                ///////////////////////////////////////////////

                message.queuedTime = session.nextSequence();

                message.owner = request.recipients[k];

                ChatDataStorage.storeMessage(message);

                FriendListStorage.updateLastActivity(request.recipients[k],
                        message.queuedTime);

                // 600 is passed as the activity count for every recipient, the same value
                // MessageSendTask uses.
                FriendListStorage.setActivityCount(request.recipients[k], 600);

                FriendListStorage.updateLastChatActivity(request.recipients[k],
                        message.queuedTime);

                if (dex > 0)
                    reallyTo = reallyTo + request.recipients[k] + "," ;
                else
                    reallyTo = reallyTo + request.recipients[k];

                dex--;
            }

            // Reached only if every store in the loop completes without throwing; endTx in the
            // finally block runs in both cases.
            ChatDataStorage.markTxSuccessful();
        } finally {
            ChatDataStorage.endTx();
        }

        // The joined recipient list reaches the executor through the request, not through the
        // stored copies.
        request.owner = reallyTo;
        ///////////////////////////////////////////////
        // Perform asynchronous send
        ///////////////////////////////////////////////
        CatfishService.getInstance()
                .submitTask(new SendMessageBroadcastExecutor(
                                session,
                                CatfishService.getInstance(),
                                CatfishService.currentServerHost(),
                                account,
                                request
                        ),
                        1);
    }

}
