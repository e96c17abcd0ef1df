/*
 * Builds a thumbnail for an image file upload. When a Uri comes back, it queues a
 * PoolThumbnailUploader with the owner's ids and object sequence and posts a ThumbnailReadyTask to
 * the main handler.
 */
package com.bradera.pool;

import android.content.Context;
import android.net.Uri;

import com.bradera.media.ImageThumbnailer;

final class DiscussImageThumbnailTask extends ImageThumbnailer {
    final PoolUploadExecutor owner;


    DiscussImageThumbnailTask(PoolUploadExecutor owner, Context context, String file) {
        super(context, file, 0);
        this.owner = owner;
    }

    @Override
    protected final void onPostExecute(Object object) {
        Uri imageUri = (Uri) object;

        // Unlike MediaThumbnailTask, a null Uri posts no ThumbnailReadyTask, so nothing follows a
        // failed thumbnail.
        if (imageUri != null) {
            this.owner.service.submitTask(new PoolThumbnailUploader(this.owner.service, this.owner.remoteId, this.owner.chatId, this.owner.poolKey, this.owner.fileMeta, imageUri, this.owner.objectSequence),  2);

            this.owner.service.postToMainHandler(new ThumbnailReadyTask(this.owner, imageUri));

            String msg = "Thumbnail is created: " + imageUri.toString();

        }
    }
}
