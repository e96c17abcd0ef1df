package com.bradera.service.task2;

import com.bradera.service.ApiResult;
import com.bradera.service.ServiceCallback;

/**
 * Reports whether the server accepted a friend request. The values are copied here because the
 * caller releases the result right after posting.
 */
public final class FriendRequestResultTask extends BaseTask {

    private final boolean success;

    public FriendRequestResultTask(ServiceCallback callback, ApiResult result) {
        super(callback);
        // Only a success flag is kept, so a failure and any other non-success both report false.
        this.success = result.isSuccess();
    }

    @Override
    public void run() {
        callback.onResult(success);
    }
}
