package com.bradera.pool;

import com.bradera.service.ApiResult;
import com.bradera.service.CatfishService;
import com.bradera.service.RestApiClient;
import com.bradera.service.UpdateTask;

/**
 * Sends a dropInvite request for the topic and, if the server rejects it without a transport
 * failure, schedules a PoolTopicRetry that calls leaveChannel.
 */
public final class PoolTopicRequest implements UpdateTask, Runnable {
	
	String sessionKey = null;
	String tokenKey = null;
	String topicKey = null;
	long messageSequence = 0L; 
	/**
	 * Reference to the client connection instance for the message.
	 */
	private RestApiClient requestHandle = null;
	CatfishService service = null;
	/**
	 * Offset in ms from the UTC epoch when this message was constructed.
	 */
	private long createdAt = 0L;
	public int attempts = 0;
	
	public PoolTopicRequest (final CatfishService serv, final String sKey, final String tKey, final String tpKey, final long ms) {
		
		super();
		
		this.service = serv;
		
		this.sessionKey = sKey;
		this.tokenKey = tKey;
		this.topicKey = tpKey;
		this.messageSequence = ms;

		this.createdAt = System.currentTimeMillis();
	}
	/**
	 * Add 1 to the attempts made counter.
	 */
	@Override
	public final void incrementAttempts () {
		
		this.attempts++;
	}
	/**
	 * Sets the session that this message has been processed in for tracking.
	 * @param sess
	 */
	@Override
	public final void setRequester (final RestApiClient sess) {

		this.requestHandle = sess;
	}
	/**
	 * Gets the number of attempts made to send the message.
	 * @return
	 */
	@Override
	public final int getAttempts () {

		return this.attempts;
	}
	/**
	 * Returns the offset in ms from the UTC epoch when this message was constructed.
	 * @return
	 */
	@Override
	public final long getStartTime () {

		return this.createdAt;
	}
	/**
	 * Stub to fulfill UpdateTask interface.
	 */
	@Override
	public final void cancel () {}
	@Override
	public final void run () {
		
		final ApiResult result = this.requestHandle.dropInvite(this.sessionKey, this.tokenKey, this.topicKey, this.messageSequence);
		
		if (result.isSuccess()) {
			
			return;
		}
		
		if (result.isFailure()) {
			
			// On failure the session key is replaced by the next server host before the same
			// request is resubmitted.
			this.sessionKey = this.service.nextServerHost();
			
			// There is no retry limit; a failing request is resubmitted each time.
			this.service.scheduleRetry(this, 0);
		}
		else {
			// Any result other than success or failure switches to the leave-channel request with
			// the same keys.
			this.service.scheduleRetry((UpdateTask) new PoolTopicRetry (this));
		}
	}
}
