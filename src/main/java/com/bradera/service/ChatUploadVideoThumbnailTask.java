/*
 * Finishes preparing a video upload once the thumbnailer returns. The thumbnail URI, if any, is
 * kept for the message label, while the original video file itself, not the thumbnail, is opened
 * as the data to send. Length, stream and a 32 KB buffer are set on the shared UploadTask, with
 * the stream positioned at byteStart when resuming. PrepareUploadTask is then queued to record the
 * message and open the channel.
 */
package com.bradera.service;

import android.content.Context;
import android.net.Uri;

import com.bradera.media.ImageThumbnailer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

final class ChatUploadVideoThumbnailTask extends ImageThumbnailer {
   final UploadTask uploadTask;

   ChatUploadVideoThumbnailTask(UploadTask uploadTask, Context context, String mediaPath, int uploadType, String videoPath) {
      // UploadTask passes the file's absolute path as the video path, along with the extra true
      // flag, to the thumbnailer.
      super(context, mediaPath, uploadType, true, videoPath);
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

      // thumbnailFile is pointed at the original video path, so the bytes sent are the whole
      // video; intValue narrows the long length to int.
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
         if(this.uploadTask.isResuming()) {
            StringBuilder skipBuilder = (new StringBuilder()).append("---- SKIP BYTESTART : ");
            int start = this.uploadTask.byteStart;
            String skipMessage = skipBuilder.append(start).toString();
            FileInputStream stream = this.uploadTask.inputStream;
            long skipCount = (long)this.uploadTask.byteStart;
            stream.skip(skipCount);
         }
      } catch (IOException e) {
         StringBuilder errorBuilder = (new StringBuilder()).append("----P2P DATA FILE: ");
         String error = e.toString();
         String errorMessage = errorBuilder.append(error).toString();
         // A failed open leaves inputStream null, yet the prepare step below is still queued.
         FileInputStream noStream = null;
         this.uploadTask.inputStream = noStream;
      }

      // Queued last, as in FileThumbnailTask, so the stream is ready before the prepare step runs.
      PrepareUploadTask prepareTask = new PrepareUploadTask(this.uploadTask);
      CatfishService.enqueueTask(prepareTask);
   }
}
