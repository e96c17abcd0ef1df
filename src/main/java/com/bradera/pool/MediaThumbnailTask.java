/*
 * Builds a thumbnail for a video upload from the file's absolute path. It queues a
 * PoolThumbnailUploader for the result and posts a ThumbnailReadyTask to the main handler.
 */
package com.bradera.pool;

import android.content.Context;
import android.net.Uri;

import com.bradera.media.ImageThumbnailer;

final class MediaThumbnailTask extends ImageThumbnailer {
    final PoolUploadExecutor owner;

    MediaThumbnailTask(PoolUploadExecutor owner, Context context, String file, String filePath) {
        super(context, file, 0, true, filePath);
        this.owner = owner;
    }


    @Override
    protected final void onPostExecute(Object object) {
        Uri imageUri = (Uri) object;

        if (imageUri != null) {
            this.owner.service.submitTask(new PoolThumbnailUploader(this.owner.service, this.owner.remoteId, this.owner.chatId, this.owner.poolKey, this.owner.fileMeta, imageUri, this.owner.objectSequence),  2);
            this.owner.service.postToMainHandler(new ThumbnailReadyTask(this.owner, imageUri));
        } else {
            // With no thumbnail, ThumbnailReadyTask is still posted, with null, so the main-thread
            // step is reached either way and only the upload of the thumbnail is skipped.
            this.owner.service.postToMainHandler(new ThumbnailReadyTask(this.owner, null));
        }

    }
}
