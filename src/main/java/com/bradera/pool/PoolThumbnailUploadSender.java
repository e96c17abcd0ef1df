/*
 * Final step of a thumbnail upload: it sends one message of the POOL_THUMBNAIL_DATA type to the
 * topic, giving the stored object's sequence and its text form. messageId is split on ':' into an
 * id part and a numeric part. It must therefore hold a colon followed by a long, or the split
 * index or parseLong throws. Success needs no further step, and any other non-failure result is
 * only logged.
 */
package com.bradera.pool;

import android.util.Log;

import com.bradera.service.ApiResult;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageType;
import com.bradera.service.RestApiClient;
import com.bradera.service.UpdateTask;

final class PoolThumbnailUploadSender implements UpdateTask, Runnable {
	final PoolThumbnailUploader uploader;
	/**
	 * Reference to the client connection instance for the request.
	 */
	private RestApiClient requestHandle = null;
	/**
	 * UTC time offset when this instance was created.
	 */
	private long createdAt = 0L;
	public int attempts = 0;
	PoolThumbnailUploadSender (final PoolThumbnailUploader uploader) {
		super();
		this.uploader = uploader;
		this.createdAt = System.currentTimeMillis();
		this.requestHandle = null;
		this.attempts = 0;
	}
	
	@Override
	public final void incrementAttempts () {this.attempts++;}
	@Override
	public final void setRequester (final RestApiClient sess) { this.requestHandle = sess; }
	@Override
	public final int getAttempts () { return this.attempts; }
	
	@Override
	public final long getStartTime () { return this.createdAt; }
	@Override
	public final void cancel () {}
	
	@Override
	public final void run () {
		
		final String sequenceInfo = "MOBJSEQUENCE = " + this.uploader.objectSequence + ", MSEQUENCE = " + this.uploader.sequence;
		
		final ApiResult result = this.requestHandle.sendCfrcMessageWithData(this.uploader.userKey, this.uploader.sessionToken, this.uploader.topicKey, this.uploader.messageId.split(":")[0], Long.parseLong(this.uploader.messageId.split(":")[1]), MessageType.POOL_THUMBNAIL_DATA.ordinal(), this.uploader.objectSequenceText, this.uploader.sequence, this.uploader.objectSequence);
		
		if (result.isSuccess()) {
		}
		else if (result.isFailure()) {
			
			this.uploader.userKey = CatfishService.nextServerHost();
			// No retry counter is kept here, so every failure switches host and reschedules again
			// without limit.
			this.uploader.service.scheduleRetry(this, 2);
		}
		else Log.e("PoolThumbnailUploader", "Error Sending Data: DROP");
	}
}
