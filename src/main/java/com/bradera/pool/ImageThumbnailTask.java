/*
 * Builds a thumbnail for a finished image download in the background, then stores the received
 * message. PoolDownloadTask.finishDownload starts it for image extensions.
 */
package com.bradera.pool;

import android.content.Context;
import android.net.Uri;

import com.bradera.media.ImageThumbnailer;
import com.bradera.service.CatfishService;

final class ImageThumbnailTask extends ImageThumbnailer {
    final PoolDownloadTask task;

    ImageThumbnailTask(final PoolDownloadTask task, final Context context, final String senderPin) {
        super(context, senderPin, 0);
        this.task = task;
    }

    @Override
	protected final void onPostExecute(final Object o) {
        // A null result leaves fileUri unset, so ReceivedMessageTask writes no label, but the
        // message is still stored.
        final Uri uri = (Uri)o;
        if (uri != null) {
            final String resultMessage = "--- onPostExecute ImageThumbnailer result ---" + uri.toString();
            this.task.executor.fileUri = uri;
        }
        CatfishService.postToDbHandler(new ReceivedMessageTask(this.task.executor, (byte)0));
    }
}
