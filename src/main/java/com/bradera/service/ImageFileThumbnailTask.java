/*
 * Thumbnails a media type 5 download whose name has an image, svg or sticker ending, using the
 * inherited image thumbnailer. When it finishes, onPostExecute casts the result to a Uri and posts
 * one MessageDispatchTask for the owning download, carrying the Uri or null.
 */
package com.bradera.service;

import android.content.Context;
import android.net.Uri;

import com.bradera.media.ImageThumbnailer;

final class ImageFileThumbnailTask extends ImageThumbnailer {
    final TransferTask owner;

    ImageFileThumbnailTask(TransferTask transferTask, Context context, String uuid, int mediaType) {
        super(context, uuid, mediaType);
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
