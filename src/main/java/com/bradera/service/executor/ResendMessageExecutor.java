/*
 * Resends a message through sendLongMessage, sending request.payload instead of request.text.
 * Success, retry and drop handling are inherited unchanged from MessageSendExecutor.
 */
package com.bradera.service.executor;

import com.bradera.service.ApiResult;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageRecord;
import com.bradera.service.ServiceCallback;

public final class ResendMessageExecutor extends MessageSendExecutor {
	public ResendMessageExecutor(CatfishApi c, CatfishService b, String p, ServiceCallback l, MessageRecord m) {
		super(c, b, p, l, m);
	}

	@Override
	protected final ApiResult fetchResponse() {
		return this.restApiClient.sendLongMessage(this.pin, this.request.pin, this.request.owner, this.request.payload, this.request.sentTime);
	}
}
