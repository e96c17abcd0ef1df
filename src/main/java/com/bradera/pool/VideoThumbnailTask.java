/*
 * Builds a thumbnail for a finished video download from its file path, then stores the received
 * message. PoolDownloadTask.finishDownload starts it for video extensions.
 */
package com.bradera.pool;

import android.content.Context;
import android.net.Uri;

import com.bradera.media.ImageThumbnailer;
import com.bradera.service.CatfishService;

final class VideoThumbnailTask extends ImageThumbnailer {
    final PoolDownloadTask task;

    VideoThumbnailTask(final PoolDownloadTask task, final Context context, final String senderPin, final String filePath) {
        // Unlike ImageThumbnailTask, this passes true and the file path to ImageThumbnailer. A
        // null result still stores the message.
        super(context, senderPin, 0, true, filePath);
        this.task = task;
    }

    @Override
	protected final void onPostExecute(final Object o) {
        final Uri uri = (Uri)o;
        if (uri != null) {
            this.task.executor.fileUri = uri;
        }
        CatfishService.postToDbHandler(new ReceivedMessageTask(this.task.executor, (byte)0));
    }
}
