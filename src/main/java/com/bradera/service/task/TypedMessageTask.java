/*
 * Sends a message whose type comes from the request itself. Both type hooks return
 * request.messageType, so the record is stored under that type, and sendPayload submits an
 * EncryptedMessageExecutor instead of the normal send.
 */
package com.bradera.service.task;

import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageRecord;
import com.bradera.service.MessageType;
import com.bradera.service.ServiceCallback;
import com.bradera.service.executor.EncryptedMessageExecutor;

public final class TypedMessageTask extends MessageSendTask {

    public TypedMessageTask(CatfishApi session, ServiceCallback account, MessageRecord request) {
        super(session, account, request);
    }

    /**
     * This reads request directly, so a null request fails here, unlike the base resolveType,
     * which handles null.
     */
    @Override
    protected final MessageType resolveType() {
        return request.messageType;
    }

    /**
     * When the request's type is STIKER_MESSAGE, run() also copies the sticker width and height.
     */
    @Override
    protected final MessageType defaultType() {
        return request.messageType;
    }

    @Override
    protected final void sendPayload() {
        CatfishService.getInstance()
                .submitTask(new EncryptedMessageExecutor(
                        session,
                        CatfishService.getInstance(),
                        CatfishService.currentServerHost(),
                        account, request),
                        1);
    }

}
