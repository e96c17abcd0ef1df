package com.bradera.pool;

import com.bradera.service.ApiResult;
import com.bradera.service.RestApiClient;
import com.bradera.service.UpdateTask;

/**
 * Calls leaveChannel with the parent request's keys and sequence, and changes the parent's session
 * key when the call fails.
 */
public final class PoolTopicRetry implements UpdateTask, Runnable {
	final PoolTopicRequest parent;
	/**
	 * Reference to the client connection instance for the message.
	 */
	private RestApiClient requestHandle = null;
	/**
	 * Offset in ms from the UTC epoch when this message was constructed.
	 */
	private long createdAt = 0L;
	public int attempts = 0;
	
	public PoolTopicRetry (final PoolTopicRequest parent) {
		super();
		this.parent = parent;
		this.createdAt = System.currentTimeMillis();
		this.requestHandle = null;
		this.attempts = 0;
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
		final ApiResult result = this.requestHandle.leaveChannel(this.parent.sessionKey, this.parent.tokenKey, this.parent.topicKey, this.parent.messageSequence);
		if (result.isSuccess()) {
			
			return;
		}
		
		if (result.isFailure()) {
			
			// The new host is stored on the parent, so both requests share the changed session
			// key.
			this.parent.sessionKey = this.parent.service.nextServerHost();
			
			// Only failures are retried, without limit; any other non-success result ends the task
			// quietly.
			this.parent.service.scheduleRetry(this, 0);
		}
	}
}
