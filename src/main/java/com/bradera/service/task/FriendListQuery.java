/*
 * Loads the friend list with one of two storage queries and posts the cursor to the callback as a
 * FRIENDLIST event.
 */
package com.bradera.service.task;

import android.database.Cursor;

import com.bradera.service.CatfishService;
import com.bradera.service.FriendListStorage;
import com.bradera.service.ServiceCallback;
import com.bradera.service.task2.CursorEventTask;

/**
 * Posts the friend list to listeners.
 */
public final class FriendListQuery extends BaseTask {

    private boolean useAlternate = false; // use alternate database query

    public FriendListQuery(ServiceCallback account) {
        super(account);
    }

    /**
     * Calling this overload selects loadFriendList in run(), whatever the value of alt.
     */
    public FriendListQuery(ServiceCallback account, byte alt) {
        super(account);
        useAlternate = true;
    }

    @Override
    public final void run() {
        CatfishService service = CatfishService.getInstance();
        final FriendListStorage storage = new FriendListStorage(service);

        Cursor data;
        // The default path reads the static getRecentFriends; the alternate path calls
        // loadFriendList on the storage object.
        if (useAlternate) {
            data = storage.loadFriendList();
        } else {
            data = FriendListStorage.getRecentFriends();
        }

        dispatch(new CursorEventTask(account, "com.bradera.db.FRIENDLIST", data));
    }

}
