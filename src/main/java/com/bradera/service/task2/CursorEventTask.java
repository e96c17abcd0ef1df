package com.bradera.service.task2;

import android.database.Cursor;

import com.bradera.service.ServiceCallback;

/**
 * Hands a query's cursor to the callback under the event key it was asked for.
 */
public final class CursorEventTask extends BaseTask {

    private final String key;
    private final Cursor cursor;
    private final int count;

    public CursorEventTask(ServiceCallback callback, String key, Cursor cursor) {
        // Callers without a count send 0.
        this(callback, key, cursor, 0);
    }

    public CursorEventTask(ServiceCallback callback, String key, Cursor cursor, int count) {
        super(callback);
        this.key = key;
        this.cursor = cursor;
        // Passed through unchanged, for example the queryMode of RecipientQueryTask.
        this.count = count;
    }

    @Override
    public void run() {
        // A caller that wants no reply passes no callback (e.g. blacklisting from a NIC message).
        if (callback != null)
            callback.onCursor(key, cursor, count);
    }
}
