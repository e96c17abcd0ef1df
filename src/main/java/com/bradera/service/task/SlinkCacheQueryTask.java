/*
 * Looks up the download entry for a cache key in FizzlinkDataStorage and dispatches the cursor
 * under the action "com.bradera.db.GET_SLINKCHACE".
 */
package com.bradera.service.task;

import android.database.Cursor;

import com.bradera.service.CatfishService;
import com.bradera.service.FizzlinkDataStorage;
import com.bradera.service.ServiceCallback;
import com.bradera.service.ServiceRequestType;
import com.bradera.service.task2.CursorEventTask;

public final class SlinkCacheQueryTask extends BaseTask {

  private String cacheKey = null;
  
  public SlinkCacheQueryTask(ServiceCallback callback, String cacheKey) {
    // Built with a null request and type UNKNOWN; run uses only cacheKey and the account.
    super(null, callback, ServiceRequestType.UNKNOWN);
    this.cacheKey = cacheKey;
  }

  @Override
  public final void run() {
    // The storage is built with the service before the static queryDownload call.
    new FizzlinkDataStorage(CatfishService.getInstance());
    Cursor cursor = FizzlinkDataStorage.queryDownload(this.cacheKey);
    this.dispatch(new CursorEventTask(this.account,"com.bradera.db.GET_SLINKCHACE",cursor));
  }
}
