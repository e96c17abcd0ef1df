/*
 * Reuses MessageSendTask's store-and-notify flow for PING messages. Both type hooks return PING,
 * so the record is stored as PING and messageBytes stays null. sendPayload submits a
 * MessageStatusExecutor instead of the normal send path.
 */
package com.bradera.service.task;

import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageRecord;
import com.bradera.service.MessageType;
import com.bradera.service.ServiceCallback;
import com.bradera.service.executor.MessageStatusExecutor;

public final class PingMessageTask extends MessageSendTask {

    public PingMessageTask(CatfishApi session, ServiceCallback account, MessageRecord request) {
        super(session, account, request);
    }

    @Override
    protected final MessageType resolveType() {
        return MessageType.PING;
    }

    @Override
    protected final MessageType defaultType() {
        return MessageType.PING;
    }

    /**
     * There is no size check here, so text of any length goes to the same executor.
     */
    @Override
    protected final void sendPayload() {
        CatfishService.getInstance()
                .submitTask(new MessageStatusExecutor(
                        session,
                        CatfishService.getInstance(),
                        CatfishService.currentServerHost(),
                        account, request),
                        1);
    }

}
