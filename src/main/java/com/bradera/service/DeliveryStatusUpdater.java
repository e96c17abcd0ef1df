/*
 * Records the final delivery state of a voice broadcast: posted to the database handler by the
 * upload and send tasks, it copies the given state and the recipient array into the uploader's
 * shared pending message, saves it, then signals the service on success or logs on failure.
 */
package com.bradera.service;

import android.util.Log;

final class DeliveryStatusUpdater implements Runnable {
   private DeliveryState status;
   final VoiceBcastUploadExecutor uploader;

   public DeliveryStatusUpdater(VoiceBcastUploadExecutor uploader, DeliveryState status) {
      this.uploader = uploader;
      this.status = DeliveryState.UNDEFINED;
      this.status = status;
   }

   @Override
   public final void run() {
      ChatDataStorage storage = new ChatDataStorage(this.uploader.service);
      // pendingMessage is created in VoiceBcastUploadExecutor.run, so this must not run before
      // that method has finished.
      this.uploader.pendingMessage.status = this.status;
      this.uploader.pendingMessage.recipients = this.uploader.recipients;
      if(ChatDataStorage.updateBroadcastStatus(this.uploader.pendingMessage)) {
         CatfishService.sendHasBcastResponse();
      } else {
         Log.e("VoiceBcastUploadExecutor", "----VBCAST: FAIL TO UPDATE DELVERY STATUS IN DB");
      }

   }
}
