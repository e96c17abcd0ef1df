/*
 * Finishes preparation for type 3 or 5 uploads whose names end in an image extension. A thumbnail
 * URI is stored when one was made, then the original file is sent unchanged rather than a resized
 * copy. Length, stream and buffer are written to the shared UploadTask, and PrepareUploadTask is
 * queued to use them.
 */
package com.bradera.service;

import android.content.Context;
import android.net.Uri;

import com.bradera.media.ImageThumbnailer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * For non-image files: records the thumbnail URI if any, streams the original file and queues the
 * prepare step.
 */
final class FileThumbnailTask extends ImageThumbnailer {
   final UploadTask uploadTask;

   FileThumbnailTask(UploadTask uploadTask, Context context, String mediaPath, int uploadType) {
      super(context, mediaPath, uploadType);
      this.uploadTask = uploadTask;
   }

   @Override
   protected final void onPostExecute(Object result) {
      Uri uri = (Uri)result;
      if(result != null) {
         String uriString = uri.toString();
         this.uploadTask.thumbnailUri = uriString;
         StringBuilder logBuilder = (new StringBuilder()).append("Thumbnail is created: ");
         String createdUri = uri.toString();
         String logMessage = logBuilder.append(createdUri).toString();
      } else {
         this.uploadTask.thumbnailUri = null;
      }

      // The data file is the source path itself, so UploadTask.cancel(), which deletes
      // thumbnailFile, would remove the source file.
      File dataFile = new File(this.uploadTask.file.getAbsolutePath());
      this.uploadTask.thumbnailFile = dataFile;
      Long fileSize = Long.valueOf(this.uploadTask.thumbnailFile.length());
      int length = fileSize.intValue();
      this.uploadTask.fileLength = length;

      try {
         FileInputStream input = new FileInputStream(this.uploadTask.thumbnailFile);
         this.uploadTask.inputStream = input;
         byte[] chunk = new byte[32768];
         this.uploadTask.buffer = chunk;
         // On resume, skipping byteStart bytes makes the next read start where the saved transfer
         // stopped; for example, byteStart 65536 resumes at the third 32 KB chunk.
         if(this.uploadTask.isResuming()) {
            this.uploadTask.inputStream.skip((long)this.uploadTask.byteStart);
         }
      } catch (IOException e) {
         StringBuilder errorBuilder = (new StringBuilder()).append("----P2P DATA FILE: ");
         String error = e.toString();
         String errorMessage = errorBuilder.append(error).toString();
         // With a failed open the stream stays null, but the prepare step is still queued.
         FileInputStream noStream = null;
         this.uploadTask.inputStream = noStream;
      }

      // Queued last, so the file length, stream and buffer are set before the prepare step runs.
      PrepareUploadTask prepareTask = new PrepareUploadTask(this.uploadTask);
      CatfishService.enqueueTask(prepareTask);
   }
}
