/*
 * Sends a message the same way as MessageSendExecutor but through the sendMessage overload that
 * also passes the message type. Success, retry and drop handling are all inherited.
 */
package com.bradera.service.executor;

import com.bradera.service.ApiResult;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageRecord;
import com.bradera.service.ServiceCallback;

public class EncryptedMessageExecutor extends MessageSendExecutor {
	public EncryptedMessageExecutor(CatfishApi c, CatfishService b, String p, ServiceCallback l, MessageRecord m) {
		super(c, b, p, l, m);
	}

	@Override
	protected final ApiResult fetchResponse() {
		// The type travels as its enum ordinal, so reordering the messageType constants changes
		// the number sent.
		return this.restApiClient.sendMessage(this.pin, this.request.pin, this.request.owner, this.request.messageType.ordinal(), this.request.text, this.request.sentTime);
	}
}
