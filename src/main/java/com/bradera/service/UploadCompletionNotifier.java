package com.bradera.service;

import android.database.Cursor;

/**
 * Notifier runnable for "complete upload" event
 * 
 */
final class UploadCompletionNotifier implements Runnable {
	/**
	 * The uploader
	 * 
	 */
	final FizzlinkUploader uploader;

	/**
	 * The callback to caller Activity
	 * 
	 */
	private ServiceCallback listener;

	/**
	 * The cursor
	 * 
	 */
	private Cursor cursor;

	/**
	 * Constructor for the upload completion
	 * 
	 * @param ftpclient
	 *            the uploader
	 * @param callBack
	 *            the callback for service
	 * @param c
	 *            the cursor
	 */
	public UploadCompletionNotifier(FizzlinkUploader ftpclient,
			ServiceCallback callBack, Cursor c) {
		uploader = ftpclient;
		cursor = c;
		listener = callBack;
	}

	/**
	 * The runnable method that runs the updating task
	 * 
	 */
	@Override
	public final void run() {
		// A null listener or a destroyed one gets no callback, and the cursor is then left
		// unclosed here.
		if (listener != null) {
			boolean flag = listener.isFinished();
			if (!flag) {
				// The cursor is handed over to the listener; this class does not close it.
				listener.onCursor("com.bradera.db.ALL_UPLOADED_FIZZLINK", cursor, 0);
			}
		}

	}
}
