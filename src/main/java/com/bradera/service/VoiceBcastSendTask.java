/*
 * Final step of a voice broadcast upload, queued once every chunk is stored: it asks the server to
 * deliver the object, named by sequence and objectSequence, to the comma-separated recipientList,
 * then posts BCASTSENT on success or BCASTFAIL on any other non-failure result. A failed call
 * re-queues this task through scheduleRetry and, unlike the chunk task, keeps the same
 * sessionToken.
 */
package com.bradera.service;

import android.util.Log;

final class VoiceBcastSendTask implements Runnable, UpdateTask {
   final VoiceBcastUploadExecutor uploader;
   private long createdAt = 0L;
   public int retryCount = 0;
   private RestApiClient client = null;

   private VoiceBcastSendTask(VoiceBcastUploadExecutor uploader) {
      this.uploader = uploader;
      this.createdAt = System.currentTimeMillis();
      this.client = null;
      this.retryCount = 0;
   }

   VoiceBcastSendTask(VoiceBcastUploadExecutor uploader, byte unused) {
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
      // sessionToken and senderPin are static fields of VoiceBcastUploadExecutor, shared by every
      // upload.
      ApiResult result = this.client.sendBroadcast(VoiceBcastUploadExecutor.sessionToken, VoiceBcastUploadExecutor.senderPin, this.uploader.recipientList, MessageType.BCASTVOICE.ordinal(), this.uploader.messageText, this.uploader.sequence, this.uploader.objectSequence);
      if(result.isSuccess()) {
         CatfishService.postToDbHandler(new DeliveryStatusUpdater(this.uploader, DeliveryState.BCASTSENT));
      } else if(result.isFailure()) {
         this.uploader.service.scheduleRetry(this, 2);
      } else {
         Log.e("VoiceBcastUploadExecutor", "----VBCAST: ERROR: DROP !!!");
         CatfishService.postToDbHandler(new DeliveryStatusUpdater(this.uploader, DeliveryState.BCASTFAIL));
      }

      result.clear();
   }
}
