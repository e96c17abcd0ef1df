/*
 * Downloads a file one byte range at a time for a MediaDownloader, requeuing itself through the
 * service until bytesWritten reaches totalSize. Each run checks the downloader's cancelled flag,
 * fetches rangeStart..rangeEnd into the shared output stream, advances the range and broadcasts a
 * percentage on DOWNLOAD_STATUS. When the last chunk lands it closes the stream and submits a
 * SlinkResolver. On cancellation or an unrecognised result it deletes the partial file and posts a
 * DownloadErrorReporter. All progress state lives in the downloader, so this task and its requeued
 * runs mutate the same fields.
 */
package com.bradera.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

final class ChunkDownloadTask implements com.bradera.service.UpdateTask, Runnable {
	final MediaDownloader downloader;
	/**
	 * Reset after each chunk that writes bytes, so getStartTime reflects the last progress rather
	 * than when the task was created.
	 */
	private long startTime;
	/**
	 * Supplied by the scheduler through setRequester; run uses it directly, so it must be set
	 * before run is called.
	 */
	private RestApiClient session;
	public int attempts;
	
	ChunkDownloadTask(MediaDownloader downloader) {
		this.downloader = downloader;
		startTime = System.currentTimeMillis();
		session = null;
		attempts = 0;
	}
	@Override
	public final void incrementAttempts() {
		this.attempts++;
	}

	@Override
	public final void setRequester(RestApiClient session) {
		this.session = session;
	}

	@Override
	public final int getAttempts() {
		return this.attempts;
	}

	@Override
	public final long getStartTime() {
		return this.startTime;
	}

	/**
	 * Unregisters the cancel receiver and removes the progress notification, leaving the output
	 * stream and partial file as they are.
	 */
	@Override
	public final void cancel() {
		LocalBroadcastManager.getInstance(this.downloader.service).unregisterReceiver(downloader.cancelReceiver);
		this.downloader.clearNotification();
	}
	
	@Override
	public final void run() {
		
		 String downloadStatusInfo = "cancel download is :"+downloader.cancelled;
	
		// Cancellation reports progress 101, the same value DownloadCompleteHandler sends on
		// completion, then deletes the partial file and lets DownloadErrorReporter mark the record
		// on the main thread.
		if(this.downloader.cancelled==true){
			LocalBroadcastManager.getInstance(this.downloader.service).unregisterReceiver(downloader.cancelReceiver);
			this.downloader.clearNotification();
			Intent intent = new Intent("com.dkm.paytrenmessenger.intents.action.DOWNLOAD_STATUS");
			intent.putExtra("progress", 101);
			intent.putExtra("idRecord",this.downloader.recordId);
			LocalBroadcastManager.getInstance(this.downloader.service).sendBroadcast(intent);
			
			
				try {
				this.downloader.outputStream.flush();
				this.downloader.outputStream.close();
			} catch (java.io.IOException ioe) {
				
			}
			if (downloader.file != null && downloader.file.exists()) {
				downloader.file.delete();
			}
			this.downloader.buffer = null;
			this.downloader.service.postToMainHandler(new DownloadErrorReporter(this.downloader));
			return;
		}
		
		
		String rangeInfo = "Get byte range: bs=" + String.valueOf(this.downloader.rangeStart) + 
				", be=" + String.valueOf(this.downloader.rangeEnd) + 
				", size=" + String.valueOf(this.downloader.totalSize) +
				", mWriten=" + String.valueOf(this.downloader.bytesWritten);
		
		// The result's pageIndex carries how many bytes this request wrote to outputStream; only a
		// positive count is added to bytesWritten below.
		ApiResult downloadChunkResult = this.session.fetchFriendUserDataToFile(this.downloader.sessionKey, this.downloader.messageId, this.downloader.senderPin, this.downloader.objectSequence, this.downloader.rangeStart, this.downloader.rangeEnd, this.downloader.outputStream);
		String rangeResult = "Chunksize: " + String.valueOf(downloadChunkResult.pageIndex);

		if (downloadChunkResult.isSuccess()) {
			this.startTime = System.currentTimeMillis();
			
			if (downloadChunkResult.pageIndex > 0) {
				this.downloader.bytesWritten += downloadChunkResult.pageIndex;
			}
			// Example: 40960 of 102400 bytes written gives 40.0, sent as progress 40.
			float mPercentage = ((float)this.downloader.bytesWritten)/this.downloader.totalSize*100f;
			Intent intent = new Intent("com.dkm.paytrenmessenger.intents.action.DOWNLOAD_STATUS");
			intent.putExtra("progress", (int)mPercentage);
			intent.putExtra("idRecord",this.downloader.recordId);
			LocalBroadcastManager.getInstance(this.downloader.service).sendBroadcast(intent);
			this.downloader.notifyProgress((int)mPercentage);
			// More remains, so the shared chunk size grows, the next range starts at bytesWritten
			// and this same task is requeued; e.g. bytesWritten 32768 with a chunkSize of 16384
			// gives the range 32768..49151.
			if (this.downloader.bytesWritten < this.downloader.totalSize) {
				MediaDownloader.chunkSize = RestApiClient.growChunkSize(MediaDownloader.chunkSize);
				this.downloader.rangeStart = this.downloader.bytesWritten;
				this.downloader.rangeEnd = this.downloader.rangeStart + MediaDownloader.chunkSize - 1;
				this.downloader.service.submitTask(this, 2);
				downloadChunkResult.clear();
			} else {
				// All bytes are in: the receiver and notification go away, the shared link lookup
				// is queued, and the stream is flushed and closed.
				LocalBroadcastManager.getInstance(this.downloader.service).unregisterReceiver(downloader.cancelReceiver);
				this.downloader.clearNotification();
				// Completion is handed to SlinkResolver, which posts DownloadCompleteHandler.
				this.downloader.service.submitTask(new SlinkResolver(this.downloader), 2);
				try {
					this.downloader.outputStream.flush();
					this.downloader.outputStream.close();
				} catch (java.io.IOException ioe) {
					
				}
				this.downloader.buffer = null;
				downloadChunkResult.clear();
			}
		} else if (downloadChunkResult.isFailure()) {
			// A failed request that still wrote bytes counts as progress: the range advances
			// without growing the chunk size and without updating the notification.
			if (downloadChunkResult.pageIndex > 0) {
				this.startTime = System.currentTimeMillis();
				this.downloader.bytesWritten += downloadChunkResult.pageIndex;
				float mPercentage = ((float)this.downloader.bytesWritten)/this.downloader.totalSize*100f;
				Intent intent = new Intent("com.dkm.paytrenmessenger.intents.action.DOWNLOAD_STATUS");
				intent.putExtra("progress", (int)mPercentage);
				intent.putExtra("idRecord",this.downloader.recordId);
				LocalBroadcastManager.getInstance(this.downloader.service).sendBroadcast(intent);
				
				if (this.downloader.bytesWritten < this.downloader.totalSize) {
					this.downloader.rangeStart = this.downloader.bytesWritten;
					this.downloader.rangeEnd = this.downloader.bytesWritten + MediaDownloader.chunkSize - 1;
					this.downloader.service.submitTask(this, 2);
					downloadChunkResult.clear();
				} else {
					LocalBroadcastManager.getInstance(this.downloader.service).unregisterReceiver(downloader.cancelReceiver);
					this.downloader.clearNotification();
					// As on the success path, DownloadCompleteHandler only comes from SlinkResolver.
					this.downloader.service.submitTask(new SlinkResolver(this.downloader), 2);
					try {
						this.downloader.outputStream.flush();
						this.downloader.outputStream.close();
					} catch (java.io.IOException ioe) {
						
					}
					downloadChunkResult.clear();
				}
			} else {
				// Nothing was written: shrink the shared chunk size and retry the same range on
				// the next server host.
				MediaDownloader.chunkSize = RestApiClient.computeChunkSize(MediaDownloader.chunkSize);
				this.downloader.sessionKey = this.downloader.service.nextServerHost();
				this.downloader.service.scheduleRetry(this, 2);
				downloadChunkResult.clear();
			}
		} else {
			// A result that is neither success nor failure is reported as progress 0 with fail
			// set; the partial file is then deleted and the record marked as error on the main
			// thread.
			LocalBroadcastManager.getInstance(this.downloader.service).unregisterReceiver(downloader.cancelReceiver);
			this.downloader.clearNotification();
			Intent intent = new Intent("com.dkm.paytrenmessenger.intents.action.DOWNLOAD_STATUS");
			intent.putExtra("progress", 0);
			intent.putExtra("idRecord",this.downloader.recordId);
			intent.putExtra("fail", true);
			LocalBroadcastManager.getInstance(this.downloader.service).sendBroadcast(intent);
			
			try {
				this.downloader.outputStream.flush();
				this.downloader.outputStream.close();
			} catch (java.io.IOException ioe) {
				
			}
			if (this.downloader.file != null && this.downloader.file.exists()) {
				this.downloader.file.delete();
			}
			this.downloader.buffer = null;
			this.downloader.service.postToMainHandler(new DownloadErrorReporter(this.downloader));
			downloadChunkResult.clear();
		}
	}
}
