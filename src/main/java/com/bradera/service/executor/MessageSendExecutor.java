/*
 * Base one-shot sender. run calls fetchResponse and maps the result to sent, retry or drop.
 * Subclasses override fetchResponse to use another endpoint, and sendMessage or dropMessage to
 * change how the outcome is reported. run itself fixes the order of those steps and the retry
 * rule. request, pin, conv, user, service and restApiClient are inherited from BaseServiceTask.
 */
package com.bradera.service.executor;

import com.bradera.service.ApiResult;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.DeliveryState;
import com.bradera.service.MessageRecord;
import com.bradera.service.ServiceCallback;
import com.bradera.service.ServiceErrorCode;
import com.bradera.service.task2.ErrorMessage;

public class MessageSendExecutor extends BaseServiceTask implements Runnable {
	public MessageSendExecutor(CatfishApi c, CatfishService b, String p, ServiceCallback l, MessageRecord m) {
		super(c, b, p, l, m);
		final String log = "Conv Key: " + this.request.sendKey;
	}

	@Override
	public final void cancel() {
		// The stored entry is keyed by sentTime rendered as a string, the same key that
		// sendMessage and dropMessage delete.
		this.delete(String.valueOf(this.request.sentTime));
		this.dropRequest();
	}

	protected void sendMessage() {
		this.delete(String.valueOf(this.request.sentTime));
		this.dispatchStatusUpdate(this.conv, this.user, this.request, DeliveryState.SENT);						
	}

	protected void dropMessage() {
		this.delete(String.valueOf(this.request.sentTime));
		this.dispatchStatusUpdate(this.conv, this.user, this.request, DeliveryState.DROP);										
	}

	protected ApiResult fetchResponse() {		
		return this.restApiClient.sendMessage(this.pin, this.request.pin, this.request.owner, this.request.text, this.request.sentTime);
	}

	@Override
	public void run() {
		// A null request is reported to the main handler as MESSAGENULL and nothing is sent.
		if(this.request == null) {			
			this.service.postToMainHandler(new ErrorMessage(this.user, "NULL Message", ServiceErrorCode.MESSAGENULL));
		} else {
			ApiResult result = this.fetchResponse();
			if(result.isSuccess()) {				
				this.sendMessage();
			} else if(result.isFailure()) {
				// Only a failure result is retried, with pin replaced first and retry argument 1.
				// Any other non-success result is treated as final and goes to dropMessage.
				this.pin = CatfishService.nextServerHost();
				this.service.scheduleRetry(this, 1);
			} else {			
				this.dropMessage();
			}
			result.clear();
		}
	}
}
