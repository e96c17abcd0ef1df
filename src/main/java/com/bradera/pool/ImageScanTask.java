package com.bradera.pool;

import android.content.Context;
import android.net.Uri;

import com.bradera.media.ImageThumbnailer;

final class ImageScanTask extends ImageThumbnailer {

	final DownloadChunkTask chunkTask;

	ImageScanTask(DownloadChunkTask parent, Context context, String scanFile) {
		super(context, scanFile, 0);
		this.chunkTask = parent;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		Uri uri = (Uri) result;
		// The notify is posted either way; fileUri stays null when no thumbnail was made.
		if (uri != null) {
			this.chunkTask.download.fileUri = uri;
		}
		this.chunkTask.download.service.postToDbHandler(new ReceivedNotifyTask(this.chunkTask.download));
		return;
	}
}
