/*
 * Tells the server a message was read. On failure it replaces pin and reschedules itself, a
 * success needs no follow-up, and other results are only logged.
 */
package com.bradera.service.executor;

import android.util.Log;

import com.bradera.service.ApiResult;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageRecord;

public final class NotifyMessageReadExecutor extends BaseServiceTask implements Runnable {
	public NotifyMessageReadExecutor(CatfishService b, String p, MessageRecord m) {
		// Context and callback are passed as null; run uses neither.
		super(null, b, p, null, m);
	}

	@Override
	public final void cancel() {}

	@Override
	public final void run() {		
		ApiResult result = this.restApiClient.sendReadNotify(this.pin, this.request.pin, this.request.owner);		
		if(result.isFailure()) {
			this.pin = CatfishService.nextServerHost();
			// The result is cleared before the same task is rescheduled.
			result.clear();
			this.service.scheduleRetry(this);								
		} else if(!result.isSuccess()) {
			Log.e("UIClientNotifyMessageReadExecutor", "Please Check, Server tell that something wrong in our parameter");
			result.clear();
		}
	}
}
