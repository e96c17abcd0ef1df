/*
 * Uploads the recorded file of a voice broadcast chunk by chunk, keeping all progress on the
 * shared VoiceBcastUploadExecutor so the same task object can be re-queued after every step. Each
 * run either reads the next block from the uploader's input stream or, when needsRead is false,
 * resends the block already in chunkBuffer; a confirmed store advances chunkOffset and bytesSent.
 * At end of stream it shows the message in the gallery and queues VoiceBcastSendTask; a read error
 * or a rejected store closes the stream and posts a BCASTFAIL update through
 * DeliveryStatusUpdater.
 */
package com.bradera.service;

import android.util.Log;

import java.io.IOException;

final class VoiceBcastChunkUploadTask implements Runnable, UpdateTask {
   final VoiceBcastUploadExecutor uploader;
   private long createdAt = 0L;
   public int retryCount = 0;
   private RestApiClient client = null;

   private VoiceBcastChunkUploadTask(VoiceBcastUploadExecutor uploader) {
      this.uploader = uploader;
      this.createdAt = System.currentTimeMillis();
      this.client = null;
      this.retryCount = 0;
   }

   VoiceBcastChunkUploadTask(VoiceBcastUploadExecutor uploader, byte unused) {
      this(uploader);
   }

   @Override
   public final void incrementAttempts() {
      ++this.retryCount;
   }

   @Override
   public final void setRequester(RestApiClient client) {
      this.client = client;
   }

   @Override
   public final int getAttempts() {
      return this.retryCount;
   }

   @Override
   public final long getStartTime() {
      return this.createdAt;
   }

   @Override
   public final void cancel() {
   }

   @Override
   public final void run() {
      // A null stream means the uploader's constructor could not open the file, so the broadcast
      // is marked failed without any upload.
      if(this.uploader.inputStream == null) {
         CatfishService.postToDbHandler(new DeliveryStatusUpdater(this.uploader, DeliveryState.BCASTFAIL));
         this.uploader.chunkBuffer = null;
      } else {
         try {
            if(this.uploader.needsRead) {
               this.uploader.needsRead = false;
               // 32768 equals the length of chunkBuffer allocated by the uploader, so a read never
               // runs past the buffer.
               this.uploader.bytesRead = this.uploader.inputStream.read(this.uploader.chunkBuffer, 0, 32768);
            }
         } catch (IOException e) {
            this.uploader.chunkBuffer = null;
            CatfishService.postToDbHandler(new DeliveryStatusUpdater(this.uploader, DeliveryState.BCASTFAIL));
            return;
         }

         // A read of -1 at end of stream, or of 0, means every block has been stored, so the
         // message is shown locally before the send step is queued.
         if(this.uploader.bytesRead <= 0) {
            if(this.uploader.pendingMessage != null) {
               this.uploader.broadcastToGallery(this.uploader.pendingMessage);
            }

            this.uploader.service.submitTask(new VoiceBcastSendTask(this.uploader, (byte)0), 2);

            try {
               this.uploader.inputStream.close();
            } catch (IOException e) {
               ;
            }

            this.uploader.chunkBuffer = null;
         } else {
            ApiResult result = this.client.storeUserData(VoiceBcastUploadExecutor.sessionToken, VoiceBcastUploadExecutor.senderPin, this.uploader.objectSequence, this.uploader.fileSize, this.uploader.chunkOffset, this.uploader.bytesRead, this.uploader.chunkBuffer);
            if(result.isSuccess()) {
               this.createdAt = System.currentTimeMillis();
               // A stored count of 0 re-queues the task with needsRead false, so the same block is
               // sent again.
               if(result.totalCount == 0) {
                  this.uploader.needsRead = false;
                  this.uploader.service.submitTask(this, 2);
                  return;
               }

               // the server reports the last byte it stored; it must cover the whole chunk
               if(this.uploader.bytesRead != result.totalCount - this.uploader.chunkOffset + 1) {
                  this.uploader.chunkBuffer = null;

                  try {
                     this.uploader.inputStream.close();
                  } catch (IOException e) {
                     ;
                  }

                  CatfishService.postToDbHandler(new DeliveryStatusUpdater(this.uploader, DeliveryState.BCASTFAIL));
                  result.clear();
                  return;
               }

               String chunkLog = "Chunk Sent: " + String.valueOf(result.totalCount - this.uploader.chunkOffset) + " bytes: " + String.valueOf(this.uploader.chunkOffset) + "-" + String.valueOf(result.totalCount) + ": SELF RE-POST";
               // Example: chunkOffset 0, bytesRead 32768 and totalCount 32767 give 32767 - 0 + 1 =
               // 32768 added to bytesSent, and the next chunkOffset is 32768.
               this.uploader.bytesSent += result.totalCount - this.uploader.chunkOffset + 1;
               this.uploader.chunkOffset = result.totalCount + 1;
               this.uploader.needsRead = true;
               this.uploader.service.submitTask(this, 2);
            } else if(result.isFailure()) {
               // On failure the static sessionToken takes CatfishService.nextServerHost() and the
               // block is kept with needsRead false, so the delayed retry repeats this same chunk.
               VoiceBcastUploadExecutor.sessionToken = CatfishService.nextServerHost();
               this.uploader.needsRead = false;
               this.uploader.service.scheduleRetry(this, 2);
            } else {
               Log.e("VoiceBcastUploadExecutor", "----VBCAST: ERROR: DROP");
               this.uploader.chunkBuffer = null;

               try {
                  this.uploader.inputStream.close();
               } catch (IOException e) {
                  ;
               }

               CatfishService.postToDbHandler(new DeliveryStatusUpdater(this.uploader, DeliveryState.BCASTFAIL));
            }

            result.clear();
         }
      }
   }
}
