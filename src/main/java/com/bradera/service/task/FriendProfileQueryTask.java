/*
 * Looks up one friend in friend list storage by the given pin and dispatches the cursor tagged
 * GET_FRIEND_PROFILEINFO_DB_KEY. This happens only when the type is GET_FRIEND_PROFILEINFO_DB; any
 * other type does nothing.
 */
package com.bradera.service.task;

import android.database.Cursor;

import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.FriendListStorage;
import com.bradera.service.ServiceCallback;
import com.bradera.service.ServiceRequestType;
import com.bradera.service.task2.CursorEventTask;

public final class FriendProfileQueryTask extends BaseTask {

  /**
   * Passed as-is to getFriendByPin as the pin to match.
   */
  private String friendId = null;

  public FriendProfileQueryTask(CatfishApi request, ServiceCallback callback, String friendId, ServiceRequestType type) {
    super(request, callback, type);
    this.friendId = friendId;
  }

  @Override
  public final void run() {
    // type comes from the constructor and is passed to BaseTask.
    switch (this.type) {
    case GET_FRIEND_PROFILEINFO_DB:
      new FriendListStorage(CatfishService.getInstance());
      Cursor profileCursor = FriendListStorage.getFriendByPin(this.friendId);
      this.dispatch(new CursorEventTask(this.account,"com.bradera.db.GET_FRIEND_PROFILEINFO_DB_KEY",profileCursor));
      break;
    default:
      break;
    }
    
  }
}
