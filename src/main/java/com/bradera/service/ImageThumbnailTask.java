/*
 * Builds and sends a downscaled copy of a photo. When the thumbnailer returns a URI, it is kept as
 * the label, and the image is decoded at a power-of-two sample size. The result is compressed as
 * JPEG or PNG into a cache file that PhotoStorage creates from the upload's file name, and that
 * cache file becomes the upload's data stream. Only the successful compress path queues
 * PrepareUploadTask. A failed decode or an exception clears inputStream and removes any cache
 * file, while a null thumbnailer result does nothing at all.
 */
package com.bradera.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.bradera.media.ImageThumbnailer;
import com.bradera.media.PhotoStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class ImageThumbnailTask extends ImageThumbnailer {
   final UploadTask uploadTask;

   ImageThumbnailTask(UploadTask uploadTask, Context context, String mediaPath, int uploadType) {
      super(context, mediaPath, uploadType);
      this.uploadTask = uploadTask;
   }

   @Override
   protected final void onPostExecute(Object result) {
      Uri uri = (Uri)result;
      // Everything below depends on a thumbnail having been made; with a null result nothing is
      // queued.
      if(result != null) {
         String uriString = uri.toString();
         this.uploadTask.thumbnailUri = uriString;
         StringBuilder logBuilder = (new StringBuilder()).append("Thumbnail is created: ");
         String createdUri = uri.toString();
         String logMessage = logBuilder.append(createdUri).toString();

         try {
            UploadTask task = this.uploadTask;
            String name = this.uploadTask.fileName;
            File cacheFile = PhotoStorage.createCacheFile(name);
            task.thumbnailFile = cacheFile;
            // A null cache file also skips all work, so no prepare step follows.
            if(this.uploadTask.thumbnailFile != null) {
               // The output stream is opened before decoding, so a failed decode removes the
               // created but empty cache file.
               FileOutputStream stream = new FileOutputStream(this.uploadTask.thumbnailFile);
               String sourcePath = this.uploadTask.file.getAbsolutePath();
               BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
               // Bounds-only decoding fills outWidth and outHeight without allocating pixels,
               // giving the size used to pick the sample.
               boundsOptions.inJustDecodeBounds = true;
               BitmapFactory.decodeFile(sourcePath, boundsOptions);
               int sampleSize = 1;
               int width = boundsOptions.outWidth;
               int height = boundsOptions.outHeight;

               // Halve the sample size until either side would drop below 240 px
               while(true) {
                  // Example: a 2000x1500 photo halves to 1000x750 (sample 2), then 500x375 (sample
                  // 4); the next halving gives height 187, below 240, so it decodes at sample 4,
                  // about 500x375. Any side under 480 keeps sample 1.
                  if(width / 2 < 240 || height / 2 < 240) {
                     BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                     decodeOptions.inSampleSize = sampleSize;
                     decodeOptions.inJustDecodeBounds = false;
                     Bitmap.Config config = Bitmap.Config.ARGB_8888;
                     decodeOptions.inPreferredConfig = config;
                     String decodePath = this.uploadTask.file.getAbsolutePath();
                     Bitmap decoded = BitmapFactory.decodeFile(decodePath, decodeOptions);
                     Bitmap bitmap = decoded;
                     // A null bitmap means the file could not be decoded, and the upload stops
                     // without a prepare step.
                     if(decoded == null) {
                        try {
                           stream.close();
                        } catch (IOException e) {
                           ;
                        }
                        this.uploadTask.inputStream = null;
                        if(this.uploadTask.thumbnailFile.exists()) {
                           this.uploadTask.thumbnailFile.delete();
                        }
                        return;
                     }

                     // usePng comes from the seven-argument UploadTask constructor; PNG is
                     // lossless, so the quality 60 only affects JPEG.
                     if(!this.uploadTask.usePng) {
                        Bitmap.CompressFormat jpeg = Bitmap.CompressFormat.JPEG;
                        bitmap.compress(jpeg, 60, stream);
                     } else {
                        Bitmap.CompressFormat png = Bitmap.CompressFormat.PNG;
                        bitmap.compress(png, 60, stream);
                     }

                     try {
                        stream.flush();
                        stream.close();
                     } catch (IOException e) {
                        ;
                     }

                     // The length sent is that of the compressed copy, not the original photo.
                     Long thumbLength = Long.valueOf(this.uploadTask.thumbnailFile.length());
                     int length = thumbLength.intValue();
                     this.uploadTask.fileLength = length;
                     FileInputStream input = new FileInputStream(this.uploadTask.thumbnailFile);
                     this.uploadTask.inputStream = input;
                     byte[] chunk = new byte[32768];
                     this.uploadTask.buffer = chunk;
                     // On resume the offset is counted within this compressed copy, not within the
                     // original photo.
                     if(this.uploadTask.isResuming()) {
                        this.uploadTask.inputStream.skip((long)this.uploadTask.byteStart);
                     }

                     PrepareUploadTask prepareTask = new PrepareUploadTask(this.uploadTask);
                     CatfishService.enqueueTask(prepareTask);
                     return;
                  }

                  // Halving width, height and sample together keeps sampleSize a power of two, the
                  // scale BitmapFactory applies.
                  width /= 2;
                  height /= 2;
                  sampleSize <<= 1;
               }
            }
         } catch (FileNotFoundException e) {
            StringBuilder errorBuilder = (new StringBuilder()).append("----P2P DATA FILE: ");
            String error = e.toString();
            String errorMessage = errorBuilder.append(error).toString();
            this.uploadTask.inputStream = null;
            // Deleting here removes a partial or empty cache file so it is not left behind.
            if(this.uploadTask.thumbnailFile != null && this.uploadTask.thumbnailFile.exists()) {
               this.uploadTask.thumbnailFile.delete();
               return;
            }
         } catch (Exception e) {
            e.printStackTrace();
            this.uploadTask.inputStream = null;
            if(this.uploadTask.thumbnailFile != null && this.uploadTask.thumbnailFile.exists()) {
               this.uploadTask.thumbnailFile.delete();
               return;
            }
         }
      }

   }
}
