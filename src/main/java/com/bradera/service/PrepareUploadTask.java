/*
 * Records a queued outgoing message for an upload, then hands the upload to the channel step. A
 * MessageRecord from MessageRecord.obtain() is filled from the UploadTask and stored in chat data.
 * A second record replaces currentMessage as the copy that UploadTask.broadcastChatMedia can later
 * send out. The friend list's activity fields are then updated and P2pOpenChannel is submitted.
 * Type 6 uploads skip all of this and go straight to the channel.
 */
package com.bradera.service;

import android.util.Log;

import com.dkm.imes.R;

public final class PrepareUploadTask implements Runnable {
   final UploadTask uploadTask;

   public PrepareUploadTask(UploadTask uploadTask) {
      this.uploadTask = uploadTask;
   }

   @Override
   public final void run() {
      new ChatDataStorage(this.uploadTask.service);
      new FriendListStorage(this.uploadTask.service);
      MessageRecord record = MessageRecord.obtain();
      String conversationKey = this.uploadTask.conversationKey;
      record.pin = conversationKey;
      String senderName = this.uploadTask.senderName;
      record.owner = senderName;
      MessageType type = MessageType.MESSAGE;
      record.messageType = type;
      // The upload's sequence serves as both queued and sent time, tying the stored message to the
      // cancel and progress broadcasts keyed by the same value.
      long queuedTime = this.uploadTask.sequence;
      record.queuedTime = queuedTime;
      DeliveryState status = DeliveryState.QUEUEING;
      record.status = status;
      long sentTime = this.uploadTask.sequence;
      record.sentTime = sentTime;
      if(this.uploadTask.thumbnailUri != null) {
         String label = this.uploadTask.thumbnailUri.toString();
         record.label = label;
      }

      // Type 3 keeps the path as thumbUrl and type 4 keeps it in checksum. Other types store
      // thumbUrl plus a text starting with the file name, for example "photo.jpg " followed by the
      // prepare string.
      switch(this.uploadTask.uploadType) {
      case 3:
         String dataPath = this.uploadTask.file.getAbsolutePath();
         record.thumbUrl = dataPath;
         String preparingText = this.uploadTask.service.getResources().getString(R.string.user_prepare_to_send);
         record.text = preparingText;
         break;
      case 4:
         String voicePath = this.uploadTask.file.getAbsolutePath();
         record.checksum = voicePath;
         String voiceText = this.uploadTask.service.getResources().getString(R.string.user_prepare_to_send);
         record.text = voiceText;
         break;
      // Type 6 opens the channel without storing a message, updating the friend list or replacing
      // currentMessage.
      case 6:
         CatfishService channelService = this.uploadTask.service;
         P2pOpenChannel channel = new P2pOpenChannel(this.uploadTask, (byte)0);
         channelService.submitTask(channel, 2);
         return;
      default:
         String filePath = this.uploadTask.file.getAbsolutePath();
         record.thumbUrl = filePath;
         StringBuilder textBuilder = (new StringBuilder()).append(this.uploadTask.file.getName()).append(" ");
         String suffix = this.uploadTask.service.getResources().getString(R.string.user_prepare_to_send);
         String fileText = textBuilder.append(suffix).toString();
         record.text = fileText;
      }

      // The previous copy is released before a fresh one is taken, so the task holds only the
      // latest copy.
      if(this.uploadTask.currentMessage != null) {
         this.uploadTask.currentMessage.release();
      }

      MessageRecord current = MessageRecord.obtain();
      this.uploadTask.currentMessage = current;
      String recipient = record.pin;
      this.uploadTask.currentMessage.recipient = recipient;
      String target = record.replyTo;
      this.uploadTask.currentMessage.target = target;
      // sendKey joins pin and owner with a colon; for example, conversation key "abc" and sender
      // "bob" give "abc:bob".
      StringBuilder keyBuilder = (new StringBuilder()).append(record.pin).append(":");
      String owner = record.owner;
      String sendKey = keyBuilder.append(owner).toString();
      this.uploadTask.currentMessage.sendKey = sendKey;
      String currentLabel = record.label;
      this.uploadTask.currentMessage.label = currentLabel;
      String caption = record.caption;
      this.uploadTask.currentMessage.caption = caption;
      long currentSentTime = record.sentTime;
      this.uploadTask.currentMessage.sentTime = currentSentTime;
      String checksum = record.checksum;
      this.uploadTask.currentMessage.checksum = checksum;
      String thumbUrl = record.thumbUrl;
      this.uploadTask.currentMessage.thumbUrl = thumbUrl;
      // The copy carries an empty text, not the preparing text, and is built before storing, so it
      // exists even if the write fails.
      this.uploadTask.currentMessage.text = "";
      MessageType currentType = record.messageType;
      this.uploadTask.currentMessage.messageType = currentType;
      long currentQueuedTime = record.queuedTime;
      this.uploadTask.currentMessage.queuedTime = currentQueuedTime;
      boolean stored = ChatDataStorage.storeMessage(record);
      // A failed write is only logged, and the upload still goes on.
      if(!stored) {
         Log.e("P2PUploadExecutor", "Error: Writing User message to DB FAIL !!!: CONTINUE SENDING");
      }

      String activityName = this.uploadTask.senderName;
      long activityTime = record.queuedTime;
      FriendListStorage.updateLastActivity(activityName, activityTime);
      String countName = this.uploadTask.senderName;
      FriendListStorage.setActivityCount(countName, 600);
      String chatName = this.uploadTask.senderName;
      long chatTime = record.queuedTime;
      FriendListStorage.updateLastChatActivity(chatName, chatTime);
      // The record is released after its last read above.
      record.release();
      CatfishService.sendUploadStartSending();
      CatfishService uploadService = this.uploadTask.service;
      P2pOpenChannel uploadChannel = new P2pOpenChannel(this.uploadTask, (byte)0);
      uploadService.submitTask(uploadChannel, 2);
   }
}
