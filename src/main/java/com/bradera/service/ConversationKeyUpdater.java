/*
 * Runnable posted to the main handler that hands a cursor of conversation rows to a callback under
 * a fixed result tag, and skips delivery if the callback reports that it has finished.
 */
package com.bradera.service;

import android.database.Cursor;

final class ConversationKeyUpdater implements Runnable {
  
  private Cursor cursor;
  final StatusResponseSender owner;

  private ServiceCallback conversation;

  public ConversationKeyUpdater (StatusResponseSender owner, ServiceCallback session, Cursor resultSet) {
    this.owner = owner;
    this.cursor = resultSet;
    this.conversation = session;
  }
  
  @Override
  public final void run() {
    if(!this.conversation.isFinished()) {
      this.conversation.onCursor("com.bradera.db.GET_STATCOMM_CONVERSATION_KEY", cursor, 0);
    }
  }
}
