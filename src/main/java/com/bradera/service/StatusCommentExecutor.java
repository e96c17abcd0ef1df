/*
 * Writes a delivery state onto the stored status comment matched by the request's recipient, key,
 * local id and status id. If that update succeeds and the request's session is still live, it
 * posts the refreshed message cursor to the main handler; a failed update is only logged. The
 * record comes from MessageRecord.obtain and is released at the end.
 */
package com.bradera.service;

import android.database.Cursor;
import android.util.Log;

final class StatusCommentExecutor implements Runnable {
  final StatusCommentStoreTask request;

  private DeliveryState status;

  public StatusCommentExecutor(StatusCommentStoreTask request, DeliveryState status) {
    this.request = request;
    this.status = status;
  }

  @Override
  public final void run() {
    new ChatDataStorage(request.service);
    final MessageRecord record = MessageRecord.obtain();
    record.pin = request.recipient;
    record.sendKey = request.dbKey;
    record.sentTime = request.localId;
    record.owner = request.statusId;
    record.status = status;
    if(ChatDataStorage.updateStatusByConvKeyChecked(record)) {
      if((request.session != null) &&
         (!request.session.isFinished()) ) {
        final Cursor resultSet = ChatDataStorage.queryMessagesByConvKey(request.dbKey);
        CatfishService.postToMainHandler(
          new StatusCommentConversationNotifier(request, request.session, resultSet)
        );
      }
    } else {
      Log.e( "SendStatusCommentExecutor", 
              "SEND STATUS COMMENT: UPDATE SEND STATUS FAIL: " +
              String.valueOf( record.status.ordinal() ) );
    }
    record.release();
  }
}
