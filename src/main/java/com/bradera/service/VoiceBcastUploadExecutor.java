/*
 * Entry point for sending one voice message to several recipients. The constructor opens the
 * recorded file and allocates a 32768-byte chunk buffer; run then stores one BCASTQUEUE row per
 * recipient in a single transaction, builds the comma-separated recipientList and queues
 * VoiceBcastChunkUploadTask. That task, VoiceBcastSendTask and DeliveryStatusUpdater all work on
 * this object's fields, so run must finish before them; broadcastToGallery in particular needs
 * recipientList.
 */
package com.bradera.service;

import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public final class VoiceBcastUploadExecutor implements Runnable {
   /**
    * Static, so it is shared by every instance and each constructor call overwrites it, as it does
    * sessionToken.
    */
   static String senderPin = null;
   CatfishService service = null;
   String[] recipients = null;
   String recipientList = null;
   private String filePath = null;
   String messageText = null;
   long sequence = 0L;
   long objectSequence = 0L;
   static String sessionToken = null;
   MessageRecord pendingMessage = null;
   private RestApiClient client = null;

   /**
    * Sends one chat-media intent per recipient, with conversation key pin:recipient; rcvtimestamp
    * adds the index to queuedTime so each intent differs, e.g. 1000, 1001, 1002 for three
    * recipients.
    */
   public final void broadcastToGallery(MessageRecord messageData) {
      String[] recipients = this.recipientList.split(",");
      Intent broacastIntent;
      String prepareLog = "prepare for sending broadcast to gallery with recipients : " + this.recipientList;
      String sizeLog = "recipients size : " + recipients.length;

      for(int index = 0; index < recipients.length; ++index) {
         broacastIntent = new Intent();
         String conversationKey = "sending broadcast to gallery with recipient : " + recipients[index] + "sequence : " + messageData.sentTime;
         conversationKey = messageData.pin + ":" + recipients[index];
         broacastIntent.putExtra("senderpin", messageData.pin);
         broacastIntent.putExtra("sendername", messageData.replyTo);
         broacastIntent.putExtra("conversation_key", conversationKey);
         broacastIntent.putExtra("image_path", messageData.caption);
         broacastIntent.putExtra("sequence", messageData.sentTime);
         broacastIntent.putExtra("imagethumb_uri", messageData.label);
         broacastIntent.putExtra("voicefilepath", messageData.checksum);
         broacastIntent.putExtra("datafile_path", messageData.thumbUrl);
         broacastIntent.putExtra("message", messageData.text);
         broacastIntent.putExtra("messagetype", messageData.messageType.ordinal());
         broacastIntent.putExtra("rcvtimestamp", messageData.queuedTime + (long)index);
         broacastIntent.putExtra("object_owner", messageData.detail);
         broacastIntent.putExtra("object_sequence", messageData.timestamp);
         broacastIntent.setAction("com.dkm.paytrenmessenger.intents.action.CHAT_MEDIA");
         broacastIntent.setPackage(this.service.getPackageName());
         this.service.sendBroadcast(broacastIntent);
      }

      Log.e("VoiceBcastUploadExecutor", "SEND BROADCAST MEDIA FROM CHAT : VOICE");
   }

   public VoiceBcastUploadExecutor(CatfishService service, String sessionToken, String senderPin, String[] recipients, String filePath, String messageText) {
      if(this.client == null) {
         this.client = CatfishService.getApiClient(0);
      }

      this.service = service;
      VoiceBcastUploadExecutor.sessionToken = sessionToken;
      VoiceBcastUploadExecutor.senderPin = senderPin;
      this.recipients = recipients;
      this.filePath = filePath;
      this.messageText = messageText;
      // sequence names the broadcast message and objectSequence the uploaded data object;
      // VoiceBcastSendTask sends both.
      this.sequence = RestApiClient.uniqueTimeMillis();
      this.objectSequence = RestApiClient.uniqueTimeMillis();
      this.file = new File(this.filePath);
      // The long file length is narrowed to int for the upload's size field.
      this.fileSize = Long.valueOf(this.file.length()).intValue();

      try {
         this.inputStream = new FileInputStream(this.file);
         this.chunkBuffer = new byte[32768];
      } catch (FileNotFoundException e) {
         Log.e("VoiceBcastUploadExecutor", "----VBCAST FAIL TO ACCESS DATA FILE: " + e.toString());
         // A null stream is how VoiceBcastChunkUploadTask learns that the file could not be
         // opened; it then marks the broadcast failed.
         this.inputStream = null;
      }
   }

   @Override
   public final void run() {
      String recordLog = "----VBCAST: Put Message in recipients record: " + this.file.getAbsolutePath();
      ChatDataStorage storage = new ChatDataStorage(this.service);
      FriendListStorage fStorage = new FriendListStorage(this.service);
      this.pendingMessage = new MessageRecord();
      this.pendingMessage.messageType = MessageType.BCASTVOICE;
      this.pendingMessage.pin = senderPin;
      this.pendingMessage.text = this.messageText;
      this.pendingMessage.sentTime = this.sequence;
      this.pendingMessage.timestamp = this.objectSequence;
      this.pendingMessage.checksum = this.file.getAbsolutePath();
      this.pendingMessage.status = DeliveryState.BCASTQUEUE;
      // Example: recipients a, b and c build the list "a,b,c".
      this.recipientList = new String();
      int count = this.recipients.length;
      // markTxSuccessful is reached only when every recipient's rows are written without an
      // exception; endTx runs in either case.
      ChatDataStorage.beginTx();
      int remaining = count - 1;
      int index = 0;

      try {
         while(index < count) {
            // The same record object is reused for each recipient, changing only owner and a fresh
            // queuedTime before each store.
            this.pendingMessage.queuedTime = RestApiClient.uniqueTimeMillis();
            this.pendingMessage.owner = this.recipients[index];
            ChatDataStorage.storeMessage(this.pendingMessage);
            fStorage.setActivityCount(this.pendingMessage.owner, 600);
            fStorage.updateLastActivity(this.pendingMessage.owner, this.pendingMessage.queuedTime);
            fStorage.updateLastChatActivity(this.pendingMessage.owner, this.pendingMessage.queuedTime);
            // comma-separate all but the last recipient
            if(remaining > 0) {
               this.recipientList = this.recipientList + this.recipients[index] + ",";
            } else {
               this.recipientList = this.recipientList + this.recipients[index];
            }

            ++index;
            --remaining;
         }

         ChatDataStorage.markTxSuccessful();
      } finally {
         ChatDataStorage.endTx();
      }

      // Queued only after the rows exist, so DeliveryStatusUpdater has a pendingMessage to update.
      this.service.submitTask(new VoiceBcastChunkUploadTask(this, (byte)0), 2);
   }

   public File file = null;
   /**
    * Offset in the file of the next chunk to store, advanced by the chunk task after each
    * confirmed store.
    */
   public int chunkOffset = 0;
   public int bytesSent = 0;
   public int bytesRead = 0;
   public int fileSize = 0;
   public byte[] chunkBuffer = null;
   public FileInputStream inputStream = null;
   /**
    * Starts true so the first chunk task run reads a block; false means the buffered block is sent
    * again.
    */
   public boolean needsRead = true;
}
