/*
 * Marks one upload cancelled when a cancel broadcast carries its sequence; UploadTask registers an
 * instance of this receiver for itself at construction.
 */
package com.bradera.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CancelChatUploadReceiver extends BroadcastReceiver {
   final UploadTask uploadTask;

   CancelChatUploadReceiver(UploadTask uploadTask) {
      this.uploadTask = uploadTask;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      long requestedSequence = intent.getLongExtra("sequence", 0L);
      // A missing extra reads as 0, so zero on either side never matches; only an equal nonzero
      // sequence sets the flag.
      if(requestedSequence != 0L && this.uploadTask.sequence != 0L && this.uploadTask.sequence == requestedSequence) {
         StringBuilder logBuilder = (new StringBuilder()).append("-----BATALKAN DOWNLOAD ---- SEQ-NYA = ").append(requestedSequence);
         long currentSequence = this.uploadTask.sequence;
         String logMessage = logBuilder.append(" SEQ ").append(currentSequence).toString();
         this.uploadTask.cancelled = true;
      }

   }
}
