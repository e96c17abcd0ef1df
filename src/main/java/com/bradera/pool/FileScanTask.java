package com.bradera.pool;

import android.content.Context;
import android.net.Uri;

import com.bradera.media.ImageThumbnailer;

final class FileScanTask extends ImageThumbnailer {

	final DownloadChunkTask chunkTask;

	FileScanTask(DownloadChunkTask parent, Context context, String scanFile, String filePath) {
		super(context, scanFile, 0, true, filePath);
		this.chunkTask = parent;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		Uri uri = (Uri) result;
		// Both branches post the notify; fileUri stays null when no thumbnail was made.
		if (uri != null) {
			this.chunkTask.download.fileUri = uri;
			this.chunkTask.download.service.postToDbHandler(new ReceivedNotifyTask(this.chunkTask.download));
		} else {
			this.chunkTask.download.service.postToDbHandler(new ReceivedNotifyTask(this.chunkTask.download));
		}
		return;
	}
}
