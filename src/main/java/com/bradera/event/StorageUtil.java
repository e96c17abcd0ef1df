/*
 * Holds the fixed external-storage directory that every storage task here resolves file names
 * against. It creates that directory when it is absent and queues tasks onto the service's
 * local-storage handler.
 */
package com.bradera.event;

import android.os.Environment;

import com.bradera.service.CatfishService;

import java.io.File;

public final class StorageUtil {
	public final static String storageDirectory = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/Android/data/com.dkm.imes/storage/";

	/**
	 * Calling this again when the directory already exists does nothing.
	 */
	public static void ensureDirectory() {
		File file = new File(storageDirectory);
		if (!file.exists())
			file.mkdirs();
	}

	public static void enqueue(final Runnable runnable) {
		CatfishService.getInstance().postToLocalStorageHandler(runnable);

	}
}
