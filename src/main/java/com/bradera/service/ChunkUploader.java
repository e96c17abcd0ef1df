/*
 * Downloads a file in byte ranges into the owner's output stream, one request per run. Each run
 * either moves the range forward and reschedules itself through the service's scheduleRetry, or
 * ends the transfer by unregistering the cancel receiver, deleting the entry keyed by the sequence
 * and closing the stream. A successful request grows the shared chunk size, and a failure with no
 * bytes shrinks it and switches host. DownloadCompleteRunnable is posted to the database handler
 * only when the whole file has arrived.
 */
package com.bradera.service;

import android.support.v4.content.LocalBroadcastManager;

import java.io.IOException;

final class ChunkUploader implements UpdateTask, Runnable {
	final ChatDataDownloadExecutor owner;
	public ChunkUploader(ChatDataDownloadExecutor x) {
		owner = x;
		client = null;
		attemptCount = 0;
		startTimeMillis = System.currentTimeMillis();	
	  
	}
	
	private RestApiClient client;
    public int attemptCount;
	/**
	 * Reset whenever a request returns data, so getStartTime gives the time of the last progress
	 * rather than the construction time.
	 */
	private volatile long startTimeMillis;
	
	/**
	 * Unlike the cancelled path in run, this does not flush or close the owner's output stream.
	 */
	@Override
	public final void cancel() {
		LocalBroadcastManager.getInstance(owner.service).unregisterReceiver(owner.cancelReceiver);
		ChatDataDownloadExecutor.delete(String.valueOf(owner.sequence));
	
	}

	@Override
	public final long getStartTime() {
		return startTimeMillis; 
	}
	@Override
	public final int getAttempts() {
		return attemptCount;
	}
	
	@Override
	public final void incrementAttempts() {
		attemptCount++;
	}

	@Override
	public final void setRequester(RestApiClient a) {
		client = a;
	}
	
	@Override
	public final void run() {
		// Byte range about to be fetched
		String range = "Get byte range: bs=" + owner.downloadedBytes + ", be=" + owner.endOffset + ", size=" + owner.expectedSize + ", mWriten=" + owner.resumeOffset ;
		// Checked before each request, so a cancel takes effect at the next chunk boundary; the
		// stream is flushed and closed, but no completion is posted.
		if (owner.cancelled) {
			LocalBroadcastManager.getInstance(owner.service).unregisterReceiver(owner.cancelReceiver);
			ChatDataDownloadExecutor.delete(String.valueOf(owner.sequence));
			try { 	
				owner.outputStream.flush(); 
				owner.outputStream.close();		
			} catch (IOException ex) {}
			return;
		}
		ApiResult res = client.fetchFriendUserDataToFile(owner.conversationId, owner.ownerId, owner.senderPin, owner.objectSequence, owner.downloadedBytes, owner.endOffset, owner.outputStream);
		String chunkInfo = "Chunksize: " + String.valueOf(res.pageIndex);
		if (res.isSuccess()) {
			startTimeMillis = System.currentTimeMillis();

			// pageIndex is used as the number of bytes this request wrote, and it moves
			// resumeOffset forward.
			if (res.pageIndex > 0) {
				owner.resumeOffset += res.pageIndex;
			}
				
			int progress;
			// Ranges are inclusive. With resumeOffset 1000 and bufferSize 4096, the next request
			// asks for bytes 1000..5095. Progress uses float division, so 1000 of 5000 gives 20
			// rather than 0.
			if (owner.resumeOffset < owner.expectedSize) {
				ChatDataDownloadExecutor.bufferSize = RestApiClient.growChunkSize(ChatDataDownloadExecutor.bufferSize);
				owner.downloadedBytes = owner.resumeOffset;
				owner.endOffset = owner.downloadedBytes + ChatDataDownloadExecutor.bufferSize - 1;
					
				progress = (int)((owner.resumeOffset / (float)owner.expectedSize) * 100);
				
				owner.showNotification(progress);
 					
				startTimeMillis = System.currentTimeMillis();
				owner.service.scheduleRetry(this, 2);
				res.clear();
				return;
				
			}
			
			ChatDataDownloadExecutor.delete(String.valueOf(owner.sequence));
			
			LocalBroadcastManager.getInstance(owner.service).unregisterReceiver(owner.cancelReceiver);
		} else  {
			// A failure that still wrote bytes keeps the chunk size, moves past those bytes and
			// retries. If those bytes finished the file, it is completed the same way as a
			// success.
			if (res.isFailure()) {
				// If already downloaded any bytes, we're good
				if (res.pageIndex > 0) {
					startTimeMillis = System.currentTimeMillis();
					owner.resumeOffset += res.pageIndex;
					if (owner.resumeOffset < owner.expectedSize) {						
						owner.downloadedBytes = owner.resumeOffset;
						owner.endOffset = owner.resumeOffset + ChatDataDownloadExecutor.bufferSize - 1;
								
						owner.service.scheduleRetry(this, 2);
						res.clear();
						return;
					}
					
					LocalBroadcastManager.getInstance(owner.service).unregisterReceiver(owner.cancelReceiver);
					
					ChatDataDownloadExecutor.delete(String.valueOf(owner.sequence));
					
					try { 
						owner.outputStream.flush(); 
						owner.outputStream.close(); 
					} catch (IOException ex) {}
					owner.outputStream = null;
					owner.service.postToDbHandler(new DownloadCompleteRunnable(owner));
					res.clear();
					return;
				}
					
				// Adjust the chunk size and host, then retry
				ChatDataDownloadExecutor.bufferSize = RestApiClient.computeChunkSize(ChatDataDownloadExecutor.bufferSize);
				// No bytes arrived, so the same range is retried on the next host with the size
				// from computeChunkSize; endOffset is left as it was.
				owner.conversationId = CatfishService.nextServerHost();				
	
				owner.service.scheduleRetry(this, 2);
				res.clear();
				return;
			}
				
			// A result that is neither success nor failure ends the transfer; the stream is closed
			// below, but no completion is posted.
			ChatDataDownloadExecutor.delete(String.valueOf(owner.sequence));
			LocalBroadcastManager.getInstance(owner.service).unregisterReceiver(owner.cancelReceiver);
		}
			
		try { 
			owner.outputStream.flush(); 
			owner.outputStream.close(); 
		} catch (IOException ex) {}
		owner.outputStream = null;
		if (res.isSuccess()) {
			owner.service.postToDbHandler(new DownloadCompleteRunnable(owner));
		}
		res.clear();
	}
		

}
