/*
 * Marks the message of a failed or cancelled download as errored: recordId travels in the record's
 * text field to updateThumbnailUri with "error".
 */
package com.bradera.service;

final class DownloadErrorReporter implements Runnable {
	final MediaDownloader downloader;
	
	DownloadErrorReporter(MediaDownloader downloader) {
		this.downloader = downloader;
	}
	
	@Override
	public final void run() {
		ChatDataStorage chatStorage = new ChatDataStorage(this.downloader.service);
		MessageRecord message = MessageRecord.obtain();
		message.text = this.downloader.recordId;
		chatStorage.updateThumbnailUri(message,"error");
		message.release();
	}
}
