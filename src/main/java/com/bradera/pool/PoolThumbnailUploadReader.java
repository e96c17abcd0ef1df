/*
 * Uploads a thumbnail file in chunks of up to 32768 bytes, sharing all progress state with the
 * PoolThumbnailUploader that created it. Each run reads a new chunk only when readNextChunk is
 * set, stores the chunk on the server at the current offset and resubmits itself. When the stream
 * is exhausted it closes the file and submits a PoolThumbnailUploadSender, which sends the message
 * that refers to the stored data. A null input stream or a read error ends the upload.
 */
package com.bradera.pool;

import android.util.Log;

import com.bradera.service.ApiResult;
import com.bradera.service.CatfishService;
import com.bradera.service.RestApiClient;
import com.bradera.service.UpdateTask;

import java.io.IOException;

final class PoolThumbnailUploadReader implements UpdateTask, Runnable {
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
	PoolThumbnailUploadReader (final PoolThumbnailUploader uploader) {
		super();
		this.uploader = uploader;
		this.createdAt = System.currentTimeMillis();
		this.requestHandle = null;
		this.attempts = 0;
	}
	
	@Override
	public final void incrementAttempts () {
		this.attempts++;
	}
	
	@Override
	public final void setRequester (final RestApiClient sess) {
		this.requestHandle = sess;
	}
	
	@Override
	public final int getAttempts () {
		return this.attempts;
	}
	
	@Override
	public final long getStartTime () {
		return this.createdAt;
	}
	
	@Override
	public final void cancel () {}
	
	@Override
	public final void run () {
		if (this.uploader.inputStream == null) {
			this.uploader.chunkBuffer = null;
			
			return;
		}
		
		// When readNextChunk is false, the last chunk was not accepted yet, so the same buffer and
		// length are sent again instead of reading further.
		try { if (this.uploader.readNextChunk) { this.uploader.readNextChunk = false; this.uploader.chunkLength = this.uploader.inputStream.read(this.uploader.chunkBuffer, 0, 32768); } }
		catch (IOException e) { this.uploader.chunkBuffer = null; return; }
		
		// read returns -1 at end of file, and an empty file returns it on the first read, so the
		// sender still runs.
		if (this.uploader.chunkLength <= 0) {
			
			try { this.uploader.inputStream.close(); }
			catch (IOException e) {}
			
			this.uploader.service.submitTask(new PoolThumbnailUploadSender (this.uploader), 2);
			
			this.uploader.chunkBuffer = null;
			
			return;
		}
		
		
		final String rangeInfo = "Get byte range: bs=" + String.valueOf(this.uploader.totalBytes) + ", chsize=" + String.valueOf(this.uploader.chunkLength) + ", size=" + String.valueOf(this.uploader.totalSize) + ", ";
		
		final ApiResult result = this.requestHandle.storeUserData(
				this.uploader.userKey,
				this.uploader.sessionToken,
				this.uploader.objectSequence,
				this.uploader.totalSize,
				this.uploader.totalBytes,
				this.uploader.chunkLength,
				this.uploader.chunkBuffer //chunk byte array
			);
		
		if (result.isSuccess()) {
			
			// A success result with totalCount 0 resends the same chunk without advancing the
			// offset.
			if (result.totalCount == 0) {
				this.uploader.readNextChunk = false;
				this.uploader.service.submitTask(this, 2);
				return;
			}
			
			// totalCount is the last byte index the server stored. For example, totalBytes 0 and
			// chunkLength 32768 expect a totalCount of 32767; any other value abandons the upload
			// and closes the file.
			if (this.uploader.chunkLength != result.totalCount - this.uploader.totalBytes + 1) {
				
				this.uploader.chunkBuffer = null;
				
				try { this.uploader.inputStream.close(); }
				catch (IOException e) {}
				
				result.clear();
				return;
			}
			
			this.uploader.bytesSent += result.totalCount - this.uploader.totalBytes + 1;
			// The next offset is one past the last stored index, so in the example above the next
			// chunk starts at 32768.
			this.uploader.totalBytes = result.totalCount + 1;
			
			this.uploader.readNextChunk = true;
			
			this.uploader.service.submitTask(this, 2);
		}
		
		else if (result.isFailure()) {
			
			// Keeps the unaccepted chunk for the retry and moves to the next server host.
			this.uploader.readNextChunk = false;
			
			this.uploader.userKey = CatfishService.nextServerHost();
			
			this.uploader.service.scheduleRetry(this, 2);
		}
		else {
			
			// Any other result drops the upload and releases the buffer and the file.
			Log.e("PoolThumbnailUploader", "----POOLBCAST: ERROR: DROP");
			
			this.uploader.chunkBuffer = null;
			
			try { this.uploader.inputStream.close(); }
			
			catch (IOException e) {}
		}
		
		result.clear();
	}
}
