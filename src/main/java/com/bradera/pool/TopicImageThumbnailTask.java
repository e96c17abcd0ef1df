/*
 * Builds a thumbnail for a topic image and posts a ThumbnailReadyTask with it to the main handler.
 * It queues no thumbnail upload, and a null result posts nothing.
 */
package com.bradera.pool;

import android.content.Context;
import android.net.Uri;

import com.bradera.media.ImageThumbnailer;

final class TopicImageThumbnailTask extends ImageThumbnailer {
    final PoolUploadExecutor owner;

    TopicImageThumbnailTask(PoolUploadExecutor owner, Context context, String file) {
        super(context, file, 0);
        this.owner = owner;
    }

    @Override
    protected final void onPostExecute(Object object) {
        Uri imageUri = (Uri) object;

        if (imageUri != null) {
            this.owner.service.postToMainHandler(new ThumbnailReadyTask(this.owner, imageUri));

            String msg = "Thumbnail is created: " + imageUri.toString();
        }
    }
}
