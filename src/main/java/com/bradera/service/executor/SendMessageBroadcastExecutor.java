/*
 * Sends a text to the broadcast endpoint through the inherited run. A failure still retries after
 * pin is replaced, and any other non-success result goes to dropMessage.
 */
package com.bradera.service.executor;

import com.bradera.service.ApiResult;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.DeliveryState;
import com.bradera.service.MessageRecord;
import com.bradera.service.ServiceCallback;

/**
 * Broadcast variant. It reports BCASTSENT or BCASTFAIL through the broadcast status path and does
 * not call delete, unlike the base class.
 */
public final class SendMessageBroadcastExecutor extends MessageSendExecutor {
	public SendMessageBroadcastExecutor(CatfishApi c, CatfishService b, String p, ServiceCallback l, MessageRecord m) {
		super(c, b, p, l, m);
	}

	@Override
	protected final void sendMessage() {
		this.dispatchBroadcastStatusUpdate(this.conv, this.user, this.request, DeliveryState.BCASTSENT);						
	}

	@Override
	protected final void dropMessage() {
		// Reached for any result that is neither success nor failure, as decided in
		// MessageSendExecutor.run.
		this.dispatchBroadcastStatusUpdate(this.conv, this.user, this.request, DeliveryState.BCASTFAIL);						
	}

	@Override
	protected final ApiResult fetchResponse() {
		// Same argument order as the base sendMessage call; only the endpoint differs.
		return this.restApiClient.sendBroadcastMessage(this.pin, this.request.pin, this.request.owner, this.request.text, this.request.sentTime);
	}
}
