/*
 * Downloads a voice broadcast one byte range at a time into the downloader's open file, re-queuing
 * itself until bytesWritten reaches totalSize and then posting VoiceBcastReceivedTask. The number
 * of bytes each call wrote comes back in result.pageIndex.
 */
package com.bradera.service;

import java.io.IOException;

final class VoiceBcastRangeTask implements Runnable, UpdateTask {
   final VoiceBcastDownloadExecutor owner;
   private long createdAt = 0L;
   public int retryCount = 0;
   private RestApiClient client = null;

   private VoiceBcastRangeTask(VoiceBcastDownloadExecutor owner) {
      this.owner = owner;
      this.createdAt = System.currentTimeMillis();
      this.client = null;
      this.retryCount = 0;
   }

   VoiceBcastRangeTask(VoiceBcastDownloadExecutor owner, byte unused) {
      this(owner);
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
      String rangeInfo = "Get byte range: bs=" + String.valueOf(this.owner.rangeStart) + ", be=" + String.valueOf(this.owner.rangeEnd) + ", size=" + String.valueOf(this.owner.totalSize) + ", mWriten=" + String.valueOf(this.owner.bytesWritten);
      ApiResult result = this.client.fetchFriendUserDataToFile(this.owner.token, this.owner.peerPin, this.owner.senderPin, this.owner.objectSequence, this.owner.rangeStart, this.owner.rangeEnd, this.owner.outputStream);
      String chunkInfo = "Chunksize: " + String.valueOf(result.pageIndex);
      if(result.isSuccess()) {
         this.createdAt = System.currentTimeMillis();
         if(result.pageIndex > 0) {
            this.owner.bytesWritten += result.pageIndex;
         }

         // Example: totalSize 40000 with 16384 written sets rangeStart to 16384 and rangeEnd to
         // 16384 + chunkSize - 1, after growChunkSize has updated chunkSize.
         if(this.owner.bytesWritten < this.owner.totalSize) {
            VoiceBcastDownloadExecutor.chunkSize = RestApiClient.growChunkSize(VoiceBcastDownloadExecutor.chunkSize);
            this.owner.rangeStart = this.owner.bytesWritten;
            this.owner.rangeEnd = this.owner.rangeStart + VoiceBcastDownloadExecutor.chunkSize - 1;
            this.owner.service.submitTask(this, 2);
            result.clear();
            return;
         }

         // No return follows, so control falls through to the flush and close at the end of the
         // method.
         CatfishService.postToDbHandler(new VoiceBcastReceivedTask(this.owner, (byte)0));
      } else if(result.isFailure()) {
         // A failed call that still wrote bytes keeps them and continues from the new offset at
         // the current chunk size, without changing host.
         if(result.pageIndex > 0) {
            this.createdAt = System.currentTimeMillis();
            this.owner.bytesWritten += result.pageIndex;
            if(this.owner.bytesWritten < this.owner.totalSize) {
               this.owner.rangeStart = this.owner.bytesWritten;
               this.owner.rangeEnd = this.owner.bytesWritten + VoiceBcastDownloadExecutor.chunkSize - 1;
               this.owner.service.submitTask(this, 2);
               result.clear();
               return;
            }

            CatfishService.postToDbHandler(new VoiceBcastReceivedTask(this.owner, (byte)0));

            try {
               this.owner.outputStream.flush();
               this.owner.outputStream.close();
            } catch (IOException e) {
               ;
            }

            result.clear();
            return;
         }

         // With nothing written, the chunk size is recomputed and token moved to the next server
         // host before the delayed retry of the same range.
         VoiceBcastDownloadExecutor.chunkSize = RestApiClient.computeChunkSize(VoiceBcastDownloadExecutor.chunkSize);
         this.owner.token = CatfishService.nextServerHost();
         this.owner.service.scheduleRetry(this, 2);
         result.clear();
         return;
      }

      // Reached after a finished successful download or after a result that is neither success nor
      // failure; in both cases the file stream is closed.
      try {
         this.owner.outputStream.flush();
         this.owner.outputStream.close();
      } catch (IOException e) {
         ;
      }

      this.owner.buffer = null;
      result.clear();
   }
}
