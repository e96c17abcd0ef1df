/*
 * Runs on the database handler once a voice broadcast has been fully downloaded: it stores a
 * BCASTRECEIVED message pointing at the file, tells the chat screen through a package-local
 * broadcast, and notifies the service with the sender PIN and message type.
 */
package com.bradera.service;

import android.os.Bundle;

final class VoiceBcastReceivedTask implements Runnable {
   final VoiceBcastDownloadExecutor downloader;

   private VoiceBcastReceivedTask(VoiceBcastDownloadExecutor downloader) {
      this.downloader = downloader;
   }

   @Override
   public final void run() {
      ChatDataStorage storage = new ChatDataStorage(this.downloader.service);
      MessageRecord messageData = new MessageRecord();
      String mSenderpin = "mSenderpin : " + this.downloader.senderPin;
      // recipient holds the sender PIN and pin the peer PIN; broadcastMediaToChat builds the
      // conversation key as pin:recipient from these two.
      messageData.recipient = this.downloader.senderPin;
      messageData.pin = this.downloader.peerPin;
      messageData.messageType = MessageType.BCASTVOICE;
      messageData.queuedTime = RestApiClient.uniqueTimeMillis();
      messageData.text = this.downloader.messageText;
      messageData.status = DeliveryState.BCASTRECEIVED;
      messageData.sentTime = this.downloader.sequence;
      messageData.timestamp = this.downloader.objectSequence;
      messageData.checksum = this.downloader.filePath;
      storage.storeMessageIfNew(messageData);
      messageData.sendKey = this.downloader.senderPin + ":" + this.downloader.peerPin;
      this.downloader.broadcastMediaToChat(messageData);
      Bundle mBundle = new Bundle();
      mBundle.putInt(this.downloader.senderPin, MessageType.BCASTVOICE.ordinal());
      this.downloader.service.sendNewMessage(1, mBundle);
   }

   VoiceBcastReceivedTask(VoiceBcastDownloadExecutor downloader, byte unused) {
      this(downloader);
   }
}
