/*
 * Extends the photo downloader for media attached to a pool message, and carries the owning store
 * task, the topic, both sequence numbers and the file key. When the base download completes, the
 * file pff<fileKey>.jpg is moved from the photo files directory into the pool directory. That
 * directory is created with a .nomedia marker if it is missing, and a delivery runnable is then
 * posted to the database handler. On failure the message is still delivered, without moving any
 * file.
 */
package com.bradera.pool;

import com.bradera.media.PhotoStorage;
import com.bradera.service.CatfishService;
import com.bradera.service.PhotoDownloader;

import java.io.File;
import java.io.IOException;

final class PoolMediaTask extends PhotoDownloader {
	final PoolResultStoreTask poolOwner;
    
	final String fileKey;
	final String topicKey;
	final long objectSequence;
	final long sequence;
    
	PoolMediaTask (final PoolResultStoreTask owner, final CatfishService service, final String sessionKey, final String tokenKey, final String remoteName, final long objectSequence, final String topicKey, final long sequence, final String fileKey) {
		super(service, sessionKey, tokenKey, remoteName);
		
		this.poolOwner = owner;
		
		this.objectSequence = objectSequence;
		this.topicKey = topicKey;
		this.sequence = sequence;
		this.fileKey = fileKey;
	}
	/**
	 * Moves the downloaded file into the pool directory and delivers the message.
	 */
	@Override
	public final void onComplete () {
		super.onComplete();
		final CatfishService catfishService = this.poolOwner.state.service;
		
		final String filesDir = PhotoStorage.getFilesDir();
		final String fileName = "pff" + this.fileKey + ".jpg";
		File sourceFile = new File (filesDir, fileName);
		final File targetFile = new File(PoolDownloadExecutor.POOL_DIR, "pff" + this.fileKey + ".jpg");
		// Only mkdir is used, so the pool directory's own parent must already exist; the .nomedia
		// marker is created only together with a new directory.
		if(! targetFile.getParentFile().exists()){
			targetFile.getParentFile().mkdir();
			final File parentDir = targetFile.getParentFile();
			final File noMedia = new File(parentDir, ".nomedia");
			if (! noMedia.exists()) {// create .nomedia file
				try {
					noMedia.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The delivery below is posted whatever boolean renameTo returns.
		sourceFile.renameTo(targetFile);
		
		this.poolOwner.state.service.postToDbHandler(new PoolMediaDeliveryRetry (this));
	}
	/**
	 * Delivers the message without moving the file.
	 */
	@Override
	public final void onFail () {
		super.onFail();

		this.poolOwner.state.service.postToDbHandler(new PoolMediaDeliver (this));
	}
}
