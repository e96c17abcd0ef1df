package com.bradera.pool;

import com.bradera.service.ApiResult;
import com.bradera.service.CatfishService;
import com.bradera.service.RestApiClient;
import com.bradera.service.UpdateTask;

import java.io.IOException;

/**
 * Fetches long message chunks in order and posts delivery once the written byte count reaches the
 * total size.
 */
final class LongMessageChunkCallback implements UpdateTask, Runnable {
	final LongMessageDownloader downloader;
	/**
	 * Reference to the client connection instance for the request.
	 */
	private RestApiClient requestHandle = null;
	/**
	 * UTC time offset when this instance was created.
	 */
	private long createdAt = 0L;
	public int attempts = 0;
	
	LongMessageChunkCallback (final LongMessageDownloader downloader) {
		super();
		
		this.downloader = downloader;
		
		this.createdAt = System.currentTimeMillis();
		
		this.requestHandle = null;
		this.attempts = 0;
	}
	
	private void deliverLongMessage() {
		CatfishService.postToDbHandler(new LongMessageDeliver (this.downloader));
	}
	
	private void closeOutput() {
		try {
			this.downloader.outputStream.flush();
			this.downloader.outputStream.close();
		}
		catch (IOException e) {}
	}
	
	/**
	 * Add 1 to the attempt counter.
	 */
	@Override
	public final void incrementAttempts () {
		
		this.attempts++;
	}
	/**
	 * Sets the client connection instance for the request to use when processing.
	 * @param sess
	 */
	@Override
	public final void setRequester (final RestApiClient sess) {
		
		this.requestHandle = sess;
	}
	/**
	 * Gets the number of attempts made at processing.
	 * @return
	 */
	@Override
	public final int getAttempts () {
		
		return this.attempts;
	}
	/**
	 * Returns the UTC offset when this instance was created.
	 * @return UTC offset when this instance was created.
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
		
		final ApiResult result = this.requestHandle.fetchFriendUserDataToFile(
				LongMessageDownloader.sessionKey,
				LongMessageDownloader.tokenKey,
				this.downloader.topicKey,
				this.downloader.objectSequence,
				this.downloader.rangeStart,
				this.downloader.rangeEnd,
				this.downloader.outputStream
		);
		
		if (result.isSuccess()) {
			
			if (result.pageIndex > 0) { this.downloader.bytesWritten += result.pageIndex; }
			
			if (this.downloader.bytesWritten < this.downloader.totalSize) {
				
				// The next inclusive range starts one past the previous end.
				this.downloader.rangeStart = this.downloader.rangeEnd + 1;
				
				// next range covers at most 16384 bytes
				this.downloader.rangeEnd = this.downloader.rangeStart + (((this.downloader.totalSize - this.downloader.bytesWritten) > 16384) ? 16384 : (this.downloader.totalSize - this.downloader.bytesWritten)) - 1;
				
				// A successful chunk clears the retry count, so the limit applies to consecutive
				// failures.
				this.downloader.retries = 0;
				
				this.downloader.service.scheduleRetry((UpdateTask) this);
				
				result.clear();
				return;
			}
			
			//all done
			closeOutput();
			
			deliverLongMessage();
			
			result.clear();
		}
		else if (result.isFailure()) {
			
			if (result.pageIndex > 0) {
				
				this.downloader.bytesWritten += result.pageIndex;
				
				// A failure that still completed the total is treated as success and delivered.
				if (this.downloader.bytesWritten >= this.downloader.totalSize) {
					closeOutput();
					
					deliverLongMessage();
					
					result.clear();
					return;
				}
				
				// A partial failure resumes at the number of bytes written so far with a full
				// 16384-byte range.
				this.downloader.rangeStart = this.downloader.bytesWritten;
				
				this.downloader.rangeEnd = this.downloader.bytesWritten + 16384 - 1;
			}
			
			LongMessageDownloader.sessionKey = CatfishService.nextServerHost();
			
			if (this.downloader.retries < 5) {
				
				this.downloader.service.scheduleRetry(this, 0);
				
				this.downloader.retries++;
			}
			else {
				closeOutput();
			}
			//clear the returned result
			result.clear();
		}
		else if (result.isNotFound()) {
			
			// Not-found results also switch to the next server host, but only while retries
			// remain.
			if (this.downloader.retries < 5) {
				
				LongMessageDownloader.sessionKey = CatfishService.nextServerHost();
				
				this.downloader.service.scheduleRetry(this, 0);
				
				this.downloader.retries++;
			}
			else {
				closeOutput();
			}
			//clear the returned result
			result.clear();
		}
		else {
			// Any other result closes the stream and ends the download without delivery.
			try {
				this.downloader.outputStream.flush();
				this.downloader.outputStream.close();
			}
			catch (IOException e) {}
			
			this.downloader.buffer = null;
			
			result.clear();
		}
	}
}
