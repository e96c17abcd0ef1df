/*
 * Starts receiving a voice broadcast: it checks that external storage is mounted, creates the
 * voice folder, asks the server for the object's size and, if the reported sizes agree, opens the
 * target file and hands off to VoiceBcastRangeTask. Its package-private fields are the shared
 * state of the download: the range task advances rangeStart, rangeEnd and bytesWritten and writes
 * into outputStream, and VoiceBcastReceivedTask reads the identifiers and filePath to store the
 * message. A failed info request moves token to the next server host and retries; a not-found
 * result retries unchanged.
 */
package com.bradera.service;

import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public final class VoiceBcastDownloadExecutor implements Runnable, UpdateTask {
   String peerPin = null;
   long sequence = 0L;
   long objectSequence = 0L;
   /**
    * Size of the object in bytes, set from the info response before any range is fetched.
    */
   int totalSize = 0;
   int bytesWritten = 0;
   byte[] buffer = null;
   FileOutputStream outputStream = null;
   /**
    * rangeStart and rangeEnd are inclusive byte offsets of the next request.
    */
   int rangeStart = 0;
   int rangeEnd = 0;
   /**
    * Static, so a chunk size grown or recomputed by any range task carries over to every later
    * download.
    */
   static int chunkSize = 16384;
   private long createdAt = 0L;
   public int retryCount = 0;
   private RestApiClient client = null;
   String messageText = null;
   private File targetFile = null;
   /**
    * Evaluated once at class load from the external storage directory.
    */
   public static final String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.dkm.imes";
   CatfishService service = null;
   String senderPin = null;
   String filePath = null;
   String token = null;

   @Override
   public final void incrementAttempts() {
      ++this.retryCount;
   }

   /**
    * Maps the record's fields onto intent extras, with the conversation key built as
    * pin:recipient, and limits delivery to this app's own package through setPackage.
    */
   public final void broadcastMediaToChat(MessageRecord messageData) {
      Intent broacastIntent = new Intent();
      String conversationKey = messageData.pin + ":" + messageData.recipient;
      broacastIntent.putExtra("senderpin", messageData.recipient);
      broacastIntent.putExtra("sendername", messageData.target);
      broacastIntent.putExtra("conversation_key", conversationKey);
      broacastIntent.putExtra("image_path", messageData.caption);
      broacastIntent.putExtra("sequence", messageData.sentTime);
      broacastIntent.putExtra("imagethumb_uri", messageData.label);
      broacastIntent.putExtra("voicefilepath", messageData.checksum);
      broacastIntent.putExtra("datafile_path", messageData.thumbUrl);
      broacastIntent.putExtra("message", messageData.text);
      broacastIntent.putExtra("messagetype", messageData.messageType.ordinal());
      broacastIntent.putExtra("rcvtimestamp", messageData.queuedTime);
      broacastIntent.putExtra("object_owner", messageData.detail);
      broacastIntent.putExtra("object_sequence", messageData.timestamp);
      broacastIntent.setAction("com.dkm.paytrenmessenger.intents.action.CHAT_MEDIA");
      broacastIntent.setPackage(this.service.getPackageName());
      this.service.sendBroadcast(broacastIntent);
      Log.e("VoiceBcastDLoadExecutor", "SEND BROADCAST MEDIA FROM CHAT : VOICE");
   }

   public VoiceBcastDownloadExecutor(CatfishService service, String token, String peerPin, String senderPin, String messageText, long sequence, long objectSequence) {
      if(this.client == null) {
         this.client = CatfishService.getApiClient(0);
      }

      this.service = service;
      this.token = token;
      this.peerPin = peerPin;
      this.senderPin = senderPin;
      this.messageText = messageText;
      this.sequence = sequence;
      this.objectSequence = objectSequence;
      this.createdAt = System.currentTimeMillis();
      // The unique time value keeps names distinct for the same peer: voice/rvc, then peerPin,
      // then the time, then .3gp, under BASE_DIR.
      this.filePath = BASE_DIR + "/voice/rvc" + peerPin + String.valueOf(RestApiClient.uniqueTimeMillis()) + ".3gp";
      this.targetFile = new File(this.filePath);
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
      String storageState = Environment.getExternalStorageState();
      // "mounted" is the value of Environment.MEDIA_MOUNTED; any other state drops the download
      // without a retry.
      if(!storageState.equals("mounted")) {
         Log.e("VoiceBcastDLoadExecutor", "VBCAST RECEIVE: media not mounted in is state: " + storageState + ":DROP !!!");
      } else {
         File parentDir = this.targetFile.getParentFile();
         if(!parentDir.exists() && !parentDir.mkdirs()) {
            Log.e("VoiceBcastDLoadExecutor", "VBCAST RECEIVE: Path to file could not be created.");
         } else {
            ApiResult result = this.client.getUserDataInfo(this.token, this.peerPin, this.senderPin, this.objectSequence);
            if(result.isFailure()) {
               this.token = CatfishService.nextServerHost();
               this.service.scheduleRetry(this, 2);
               result.clear();
            } else if(result.isNotFound()) {
               this.service.scheduleRetry(this, 2);
               result.clear();
            } else if(!result.isSuccess()) {
               Log.e("VoiceBcastDLoadExecutor", "VBCAST RECEIVE: ERROR: DROP !!!");
               result.clear();
            } else if(result.ackCount != result.errorCount) {
               Log.e("VoiceBcastDLoadExecutor", "VBCAST RECEIVE: INVALID DATA SIZE: DROP !!!");
               result.clear();
            } else {
               this.totalSize = result.ackCount;
               // The first range is 0 to chunkSize - 1, for example 0 to 16383 with the initial
               // 16384; rangeStart is still 0 from its initializer.
               this.rangeEnd = chunkSize - 1;

               try {
                  // From here the range tasks own the stream and flush and close it when the
                  // download ends.
                  this.outputStream = new FileOutputStream(this.targetFile);
                  this.service.submitTask(new VoiceBcastRangeTask(this, (byte)0), 2);
               } catch (FileNotFoundException e) {
                  Log.e("VoiceBcastDLoadExecutor", "VBCAST RECEIVE: " + e.toString());
               }

            }
         }
      }
   }
}
