package com.bradera.pool;

import com.bradera.service.ApiResult;
import com.bradera.service.CatfishService;
import com.bradera.service.RestApiClient;
import com.bradera.service.UpdateTask;

/**
 * Fetches one inclusive byte range per run and resubmits itself until the byte count reaches the
 * size reported by the downloader.
 */
final class PoolThumbnailDownloadCallback implements UpdateTask, Runnable {
	final PoolThumbnailDownloader downloader;
	/**
	 * Reference to the client connection instance for the request.
	 */
	private RestApiClient requestHandle = null;
	/**
	 * UTC time offset when this instance was created.
	 */
	private long createdAt = 0L;
	public int attempts = 0;
	
	PoolThumbnailDownloadCallback (final PoolThumbnailDownloader downloader) {
		super();
		
		this.downloader = downloader;
		
		this.createdAt = System.currentTimeMillis();
		
		this.requestHandle = null;
		this.attempts = 0;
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
		
		// Every chunk uses the shared static session key and token, so a host switch made by
		// another task also applies here.
		final ApiResult result = this.requestHandle.fetchFriendUserDataToFile(
				PoolThumbnailDownloader.sessionKey,
				PoolThumbnailDownloader.tokenKey,
				this.downloader.remoteName,
				this.downloader.offset,
				this.downloader.rangeStart,
				this.downloader.rangeEnd,
				this.downloader.outputStream
			);
		
		if (result.isSuccess()) {
			
			// The page index is used as the number of bytes written by this chunk.
			if (result.pageIndex > 0) { this.downloader.bytesWritten += result.pageIndex; }
			
			if (this.downloader.bytesWritten < this.downloader.totalSize) {
				
				// The grown chunk size applies to the next range and is shared with every other
				// thumbnail download.
				PoolThumbnailDownloader.chunkSize = RestApiClient.growChunkSize(PoolThumbnailDownloader.chunkSize);
				
				// The next range starts right after the previous inclusive end: after 0 to 16383
				// it starts at 16384.
				this.downloader.rangeStart = this.downloader.rangeEnd + 1;
				this.downloader.rangeEnd = this.downloader.rangeStart + PoolThumbnailDownloader.chunkSize - 1;
				
				// A successful chunk clears the retry count, so the five-retry limit applies to
				// consecutive failures only.
				this.downloader.retries = 0;
				
				this.createdAt = System.currentTimeMillis();
				
				this.downloader.service.submitTask(this, 2);
				
				result.clear();
				return;
			}
			// When all bytes are in, the stream is flushed and closed; close errors are ignored.
			try {
				this.downloader.outputStream.flush();
				this.downloader.outputStream.close();
			}
			catch (Exception e) {}
			
			result.clear();
		}
		else if (result.isFailure()) {
			
			if (result.pageIndex > 0) {
				
				this.downloader.bytesWritten += result.pageIndex;
				
				if (this.downloader.bytesWritten >= this.downloader.totalSize) {result.clear(); return;}
				
				// After a partial failure the next range restarts at the total written so far, so
				// bytes already received are not asked for again.
				this.downloader.rangeStart = this.downloader.bytesWritten;
				
				this.downloader.rangeEnd = this.downloader.bytesWritten + PoolThumbnailDownloader.chunkSize - 1;
			}
			
			// The chunk size is recomputed after any failure, before the host is switched.
			PoolThumbnailDownloader.chunkSize = RestApiClient.computeChunkSize(PoolThumbnailDownloader.chunkSize);
			
			PoolThumbnailDownloader.sessionKey = CatfishService.nextServerHost();
			
			// The retry count is shared with the downloader, so retries taken in the info stage
			// count against this stage.
			if (this.downloader.retries < 5) {
				
				this.downloader.service.scheduleRetry(this, 2);
				
				this.downloader.retries++;
			}
			//clear the returned result
			result.clear();
		}
		else if (result.isNotFound()) {
			
			if (this.downloader.retries < 5) {
				
				this.downloader.service.scheduleRetry(this, 2);
				
				this.downloader.retries++;
			}
			//clear the returned result
			result.clear();
		}
		else {
			// For any other result the stream is flushed and closed and the download ends; close
			// errors are ignored.
			try {
				this.downloader.outputStream.flush();
				this.downloader.outputStream.close();
			}
			catch (Exception e) {}
			
			this.downloader.buffer = null;
			
			result.clear();
		}
		
		return;
	}
}
