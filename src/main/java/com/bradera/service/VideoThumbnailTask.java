/*
 * Thumbnails a finished media type 3 download, passing true and the target file's absolute path to
 * the thumbnailer constructor. When it finishes, onPostExecute casts the result to a Uri and posts
 * a MessageDispatchTask for the owning download, with the Uri or with null.
 */
package com.bradera.service;

import android.content.Context;
import android.net.Uri;

import com.bradera.media.ImageThumbnailer;

final class VideoThumbnailTask extends ImageThumbnailer {
    final TransferTask owner;

    VideoThumbnailTask(TransferTask transferTask, Context context, String uuid, int mediaType, String outFile) {
        super(context, uuid, mediaType, true, outFile);
        this.owner = transferTask;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Uri thumbUri = (Uri)result;
        String thumbUrl;
        if(thumbUri != null) {
            this.owner.owner.service.postToDbHandler(new MessageDispatchTask(this.owner.owner, thumbUri));
            thumbUrl = "Thumbnail is created: " + thumbUri.toString();
        } else {
            this.owner.owner.service.postToDbHandler(new MessageDispatchTask(this.owner.owner, (Uri)null));
        }

    }
}
