/*
 * Requests the shared link for a finished download before completion handling. On success it posts
 * a DownloadCompleteHandler to the main handler, on a transient failure it switches server host
 * and reschedules itself, and any other result is only logged.
 */
package com.bradera.service;

import android.util.Log;

final class SlinkResolver implements com.bradera.service.UpdateTask, Runnable {
	final MediaDownloader downloader;
	private long startTime;
	private RestApiClient session;
	private boolean active;
	private boolean done;
	public int attempts;
	
	SlinkResolver(MediaDownloader downloader) {
		this.downloader = downloader;
		startTime = System.currentTimeMillis();
		session = null;
		active = true;
		done = false;
		attempts = 0;
	}
	
	
	
	@Override
	public void incrementAttempts() {
		this.attempts++;
	}

	@Override
	public void setRequester(RestApiClient session) {
		this.session = session;
	}

	@Override
	public int getAttempts() {
		return this.attempts;
	}

	@Override
	public long getStartTime() {
		return this.startTime;
	}

	/**
	 * Nothing to release: this task registers no receiver or notification.
	 */
	@Override
	public void cancel() {
	}
	
	@Override
	public final void run() {
		ApiResult slinkResult = this.session.getSharedLink(this.downloader.sessionKey, this.downloader.messageId, this.downloader.senderPin, this.downloader.objectSequence);
		if (slinkResult.isSuccess()) {
			// The fetched link is only logged; the completion handler stores downloader.slink as
			// parsed from the original JSON.
			Log.e(MediaDownloader.LOG_TAG, "slink content:"+this.downloader.slink+" from result:"+slinkResult.avatarUrl);
			this.downloader.service.postToMainHandler(new DownloadCompleteHandler(this.downloader));
		} else if (slinkResult.isFailure()) {
			this.downloader.sessionKey = this.downloader.service.nextServerHost();
			this.downloader.service.scheduleRetry(this, 2);
		} else {
			Log.e(MediaDownloader.LOG_TAG, "----STATCOMM: ERROR: DROP");
		}
		slinkResult.clear();
	}

}
