package com.bradera.service;

// Stores the update time of a friend's photo once its download is complete.
final class PhotoCompleteNotifier implements Runnable {
	final PhotoDownloader owner;
	PhotoCompleteNotifier(PhotoDownloader owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
        if (owner.friendPin.compareTo(owner.ownPin) != 0) {
            new FriendListStorage(owner.service);
            long stamp = RestApiClient.uniqueTimeMillis();
            FriendListStorage.updateLastActivity(owner.friendPin, stamp);
        }
	}
}
