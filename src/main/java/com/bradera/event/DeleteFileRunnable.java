/*
 * When run, deletes one named file inside the shared storage directory; it reports no result and
 * calls no callback.
 */
package com.bradera.event;

import java.io.File;

public final class DeleteFileRunnable implements Runnable {

	private String fileName = null;
	public DeleteFileRunnable(final String fname_) {
		fileName = fname_;
	}
	public final void run() {
		File file = new File(StorageUtil.storageDirectory,fileName);
		file.delete();
	}
}
