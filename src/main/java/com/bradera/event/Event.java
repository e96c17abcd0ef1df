package com.bradera.event;

import java.io.File;

/**
 * Queued (StorageUtil.enqueue) when the sticker database is dropped and rebuilt: the data files
 * in the storage directory belong to the discarded rows, so they are deleted.
 */
public final class Event implements Runnable {

	public Event() {
	}

	public final void run() {
		File[] files = new File(StorageUtil.storageDirectory).listFiles();
		// listFiles gives null for a missing or unreadable directory; then nothing is deleted.
		if (files == null)
			return;
		for (File file : files) {
			// Only plain files go; subdirectories stay.
			if (file.isFile())
				file.delete();
		}
	}
}
