package com.bradera.service.executor;

import com.bradera.service.CatfishService;
import com.bradera.service.PhotoDownloader;

/**
 * Posted after a friend's profile said a photo is available: queues the photo download on the
 * photo channel (2).
 */
final class FriendPhotoRetryTask implements Runnable {
	final CUIServiceExecutor owner;
	private final CatfishService service;
	private final String host;
	private final String userPin;
	private final String friendPin;

	FriendPhotoRetryTask(CUIServiceExecutor owner, CatfishService service, String host, String userPin, String friendPin) {
		this.owner = owner;
		this.service = service;
		this.host = host;
		this.userPin = userPin;
		this.friendPin = friendPin;
	}

	@Override
	public final void run() {
		this.service.submitTask(new PhotoDownloader(this.service, this.host, this.userPin, this.friendPin, (byte) 0), 2);
	}
}
