package com.bradera.service;

import java.util.ArrayList;

// Launch a task to transmit one batch of acks over to the server
public final class AckBatchTask implements UpdateTask, Runnable {
    /**
     * Acks the notices in order, resuming after the last delivered one when rescheduled.
     */
    private  ArrayList<MessageRef> pending  = null;
    private RestApiClient      sender  = null;

    private String             localPin = null;
    private String             localKey = null;
    private CatfishService   service = null;
    private long               createdAt = 0;
    public  int                attempts = 0;

    public AckBatchTask(
            CatfishService   theService
            , String         userPin
            , String         sessionKey
            , ArrayList<MessageRef> noticeList) {
        this.pending = noticeList;
        this.localPin = userPin;
        this.localKey = sessionKey;
        this.service = theService;

        this.createdAt = System.currentTimeMillis();
    }

    /**
     * Drops the references once the batch is done or cancelled; run or cancel after this would hit
     * a null.
     */
    private void clearState() {
    	pending = null;
    	localPin = null;
    	localKey = null;
    	service = null;
    }

    @Override
    public final void incrementAttempts() {
        this.attempts++;
    }

    @Override
    public final void setRequester(RestApiClient newSender) {
        this.sender = newSender;
    }

    @Override
    public final int getAttempts() {
        return attempts;
    }

    @Override
    public final long getStartTime() {
        return createdAt;
    }

    @Override
    public final void cancel() {
    	pending.clear();
    	
    	clearState ();
    }

    @Override
    public final void run() {
    	ApiResult response;

    	// Delivered notices are removed one by one, so a rescheduled run skips everything already
    	// acknowledged.
    	while (pending.size() > 0) {
    		// Get the first notice in the list.
    		MessageRef notice = pending.get(0);

    		response = this.sender.sendDeliveredNotify(this.localPin
                              , this.localKey
                              , notice.messageId
                              , notice.sequence);

    		// Stop at the first notice that was not delivered, otherwise
    		// remove the delivered notice from the list.
    		if (!response.isSuccess()) {
    			// Later notices are not tried once one fails, which keeps acks in order.
    			break;
    		}
    		pending.remove(0);
    	}
    	
    	// Schedule another attempt with another server?
    	if (pending.size() > 0) {
            // Request failed to be delivered.
            this.localPin = CatfishService.nextServerHost();
            // The next host is stored in localPin, which is also sent as the first argument of
            // sendDeliveredNotify.
            this.service.scheduleRetry(this, 0);
        } else {
          // We are done with pending notices so release the references.
          pending.clear();
          clearState ();
        }
    }
}
