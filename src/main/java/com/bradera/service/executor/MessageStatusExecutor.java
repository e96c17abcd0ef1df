/*
 * Reuses the send pipeline to ping the server about a message. The request carries only pin, owner
 * and sentTime, while the SENT or DROP reporting and the retry rule are inherited.
 */
package com.bradera.service.executor;

import com.bradera.service.ApiResult;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageRecord;
import com.bradera.service.ServiceCallback;

public final class MessageStatusExecutor extends MessageSendExecutor {
	public MessageStatusExecutor(CatfishApi c, CatfishService b, String p, ServiceCallback l, MessageRecord m) {
		super(c, b, p, l, m);
	}

	@Override
	protected final ApiResult fetchResponse() {
		return this.restApiClient.sendPing(this.pin, this.request.pin, this.request.owner, this.request.sentTime);
	}
}
