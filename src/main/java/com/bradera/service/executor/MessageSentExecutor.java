/*
 * Encrypted send whose success goes through dispatchTypedStatusUpdate instead of the plain status
 * path. Retry and drop reporting stay those of MessageSendExecutor.
 */
package com.bradera.service.executor;

import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.DeliveryState;
import com.bradera.service.MessageRecord;
import com.bradera.service.ServiceCallback;

public final class MessageSentExecutor extends EncryptedMessageExecutor {
	public MessageSentExecutor(CatfishApi c, CatfishService b, String p, ServiceCallback l, MessageRecord m) {
		super(c, b, p, l, m);
	}

	@Override
	protected final void sendMessage() {
		this.delete(String.valueOf(this.request.sentTime));		
		this.dispatchTypedStatusUpdate(this.conv, this.user, this.request, DeliveryState.SENT);						
	}
}
