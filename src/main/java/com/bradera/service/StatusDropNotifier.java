package com.bradera.service;

import android.database.Cursor;

/**
 * Runs on the DB handler for a final send status and refreshes the open conversation.
 */
final class StatusDropNotifier implements Runnable {

  final StatusResponseSender owner;

  private DeliveryState status;

  public StatusDropNotifier(StatusResponseSender owner, DeliveryState status) {
    this.owner = owner;
    this.status = status;
  }

  @Override
  public final void run() {
    new ChatDataStorage(this.owner.service);
    // The final status is written to the stored reaction row, found by its key, sequence and
    // recipient; then the conversation is queried again.
    final MessageRecord record = new MessageRecord();
    record.pin = this.owner.userPin;
    record.sendKey = this.owner.conversationKey;
    record.sentTime = this.owner.sendId;
    record.owner = this.owner.recipient;
    record.status = this.status;
    ChatDataStorage.updateStatusByConvKey(record);
    if( (this.owner.conversation != null) &&
        (!this.owner.conversation.isFinished()) ){
      final Cursor resultSet = ChatDataStorage.queryMessagesByConvKey(this.owner.dbKey);
      CatfishService.postToMainHandler(new ConversationKeyUpdater(this.owner, this.owner.conversation, resultSet));
    }
    record.clear();
  }
}
