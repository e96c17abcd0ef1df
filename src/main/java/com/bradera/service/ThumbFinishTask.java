/*
 * Runs on the database handler once a thumbnail is complete: stores its path for the object id,
 * then tells the callback unless it has finished.
 */
package com.bradera.service;

final class ThumbFinishTask implements Runnable {
	
	final ThumbDownloadExecutor thumb;
	
	ThumbFinishTask(ThumbDownloadExecutor thumb) {
		this.thumb = thumb;
	}
	
	public final void run() {
    	FizzlinkDataStorage db = new FizzlinkDataStorage(thumb.service);
    	db.updateThumbUri(thumb.slinkName, thumb.thumbPath);
    	if (!thumb.callback.isFinished()) thumb.callback.onSlinkResult(thumb.slinkName, thumb.thumbPath);
		}
}
