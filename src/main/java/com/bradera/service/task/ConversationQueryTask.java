/*
 * Updates a conversation request's delivery status in chat storage. Only when that update returns
 * true does it load the conversation's messages and dispatch the cursor in a CursorEventTask
 * tagged GET_CONVERSATION.
 */
package com.bradera.service.task;

import android.database.Cursor;

import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.ChatDataStorage;
import com.bradera.service.MessageRecord;
import com.bradera.service.ServiceCallback;
import com.bradera.service.ServiceRequestType;
import com.bradera.service.task2.CursorEventTask;

public final class ConversationQueryTask extends BaseTask {
  public ConversationQueryTask(CatfishApi request, ServiceCallback callback, MessageRecord message) {
    super(request, callback, message, ServiceRequestType.UNKNOWN);
  }

  @Override
  public final void run() {
      CatfishService catfish = CatfishService.getInstance();
      new ChatDataStorage(catfish);
      // queuedTime and sendKey are set on the request before it goes to updateDeliveryStatus and
      // queryConvMessages, so both calls see the new values; pin "p1" with owner "o2" gives
      // sendKey "p1:o2".
      this.request.queuedTime = this.request.sentTime;
      this.request.sendKey = this.request.pin + ":" + this.request.owner;
      // A false result skips the query and dispatches nothing.
      if (ChatDataStorage.updateDeliveryStatus(this.request)) {
        Cursor cursor = ChatDataStorage.queryConvMessages(this.request);
        CatfishService.getInstance();
        this.dispatch(new CursorEventTask(this.account,"com.bradera.db.GET_CONVERSATION",cursor));
      }
  }
}
