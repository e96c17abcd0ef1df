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
    // The record is filled with the final status but not written to storage here; only the
    // conversation query runs.
    final MessageRecord record = new MessageRecord();
    record.pin = this.owner.userPin;
    record.sendKey = this.owner.dbKey;
    record.sentTime = this.owner.sendId;
    record.owner = this.owner.recipient;
    record.status = this.status;
    if( (this.owner.conversation != null) &&
        (!this.owner.conversation.isFinished()) ){
      final Cursor resultSet = ChatDataStorage.queryMessagesByConvKey(this.owner.dbKey);
      CatfishService.postToMainHandler(new ConversationKeyUpdater(this.owner, this.owner.conversation, resultSet));
    }
    record.clear();
  }
}
