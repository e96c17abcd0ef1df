/*
 * Stores an outgoing message as QUEUEING, updates the owner's activity fields, starts the send,
 * and posts the refreshed conversation as a GET_CONVERSATION event. Subclasses override three
 * hooks: resolveType picks the stored type and fills messageBytes, defaultType gives the base type
 * for the record and the store() entry, and sendPayload does the network step. When hasPrevious()
 * is true, the database store and the event are skipped and only sendPayload runs.
 */
package com.bradera.service.task;

import android.database.Cursor;

import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.ChatDataStorage;
import com.bradera.service.DeliveryState;
import com.bradera.service.FriendListStorage;
import com.bradera.service.JsonMessageKind;
import com.bradera.service.MessageRecord;
import com.bradera.service.MessageType;
import com.bradera.service.ServiceCallback;
import com.bradera.service.ServiceRequestType;
import com.bradera.service.executor.MessageSendExecutor;
import com.bradera.service.task2.CursorEventTask;

import java.io.UnsupportedEncodingException;

/**
 * Stores an outgoing private message and queues it for sending.
 * Messages over 1024 bytes go through the long message handler.
 */
public class MessageSendTask extends BaseTask {

    /**
     * resolveType fills this with the encoded text and sendPayload reads it, so resolveType has to
     * run first, as it does in run().
     */
    protected byte[] messageBytes = null;

    public MessageSendTask(CatfishApi session,
                           ServiceCallback account,
                           MessageRecord request) {
        super(session,
                account,
                request,
                ServiceRequestType.UNKNOWN);
    }

    /**
     * A missing request or missing text gives MESSAGE and leaves messageBytes null. Otherwise the
     * size test counts encoded bytes, not characters: 400 characters of three UTF-8 bytes each
     * give 1200 bytes, which is LONG_MESSAGE.
     */
    protected MessageType resolveType() {
        MessageType type;
        if (request == null) {
            type = MessageType.MESSAGE;
        } else if (request.text == null) {
            type = MessageType.MESSAGE;
        } else {
            try {
                messageBytes = request.text.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Java requires every runtime to support UTF-8, so this fallback to the default
                // charset is not expected to run.
                messageBytes = request.text.getBytes();
                e.printStackTrace();
            }
            type = messageBytes.length > 1024
                    ? MessageType.LONG_MESSAGE
                    : MessageType.MESSAGE;
        }
        return type;
    }

    protected MessageType defaultType() {
        return MessageType.MESSAGE;
    }

    protected void sendPayload() {

        // Null bytes (no text) or at most 1024 bytes are recorded with store() and go straight to
        // MessageSendExecutor. Exactly 1024 bytes still takes this path.
        if(messageBytes == null || messageBytes.length <= 1024) {
            store(String.valueOf(request.sentTime),
                    request.owner,
                    defaultType().ordinal(),
                    com.bradera.message.MessageType.PRIVATE_MESSAGE.ordinal());

            CatfishService.getInstance()
                    .submitTask(new MessageSendExecutor(
                                    session,
                                    CatfishService.getInstance(),
                                    CatfishService.currentServerHost(),
                                    account,
                                    request
                            ),
                            1);
        } else {
            CatfishService.getInstance();

            // Larger payloads are wrapped in a CreateJsonMessageTask and posted to the
            // long-message handler instead of being submitted directly.
            CatfishService.postToLongMessageHandler(new CreateJsonMessageTask(
                    session,
                    account,
                    request,
                    JsonMessageKind.CREATEJSONMESSAGE_CHAT_SENDVIADS
            ));
        }
    }

    @Override
    public void run() {
        CatfishService service = CatfishService.getInstance();
        final ChatDataStorage storage = new ChatDataStorage(service);

        service = CatfishService.getInstance();
        final FriendListStorage friends = new FriendListStorage(service);

        ///////////////////////////////////////////////
        // Store message in database as QUEUEING
        ///////////////////////////////////////////////
        MessageRecord message = new MessageRecord();

        message.pin = request.pin;
        message.owner = request.owner;
        message.replyTo = request.replyTo;
        message.messageType = defaultType();
        message.text = request.text;
        message.queuedTime = request.sentTime;

        message.sentTime = request.sentTime;

        message.status = DeliveryState.QUEUEING;
        // This replaces the type set from defaultType above, so the stored type comes from
        // resolveType.
        message.messageType = resolveType();

        // Sticker dimensions are copied only when the subclass reports STIKER_MESSAGE as its
        // default type.
        if (defaultType() == MessageType.STIKER_MESSAGE) {
            message.stickerHeight = request.stickerHeight;
            message.stickerWidth = request.stickerWidth;
        }

        // When this is true, the message is sent without being stored locally and no conversation
        // event is posted.
        if(hasPrevious()) {
            sendPayload();
        } else

        if (ChatDataStorage.storeMessage(message)) {

            FriendListStorage.updateLastActivity(request.owner,
                    request.sentTime);

            FriendListStorage.setActivityCount(request.owner, 600);

            FriendListStorage.updateLastChatActivity(request.owner,
                    request.sentTime);
            ///////////////////////////////////////////////
            // Perform asynchronous send
            ///////////////////////////////////////////////
            sendPayload();

            // sendKey is built as pin:owner; for example, pin A1 and owner B2 give A1:B2, which
            // names this conversation for the query.
            message.sendKey = request.pin + ":" + request.owner;

            Cursor data = ChatDataStorage.queryConvMessages(message);

            dispatch(new CursorEventTask(account, "com.bradera.db.GET_CONVERSATION", data));
        }
    }
}
