package com.bradera.service.task2;

import android.database.Cursor;

import com.bradera.service.ServiceCallback;

/**
 * Hands two joined cursors (a group and its children) to the callback under one event key.
 */
public final class DualCursorTask extends BaseTask {

    private final String key;
    private final Cursor first;
    private final Cursor second;

    public DualCursorTask(ServiceCallback callback, String key, Cursor first, Cursor second) {
        super(callback);
        this.key = key;
        this.first = first;
        this.second = second;
    }

    /**
     * The byte argument is ignored, so both constructors build the same task.
     */
    public DualCursorTask(ServiceCallback callback, String key, Cursor first, Cursor second, byte unused) {
        this(callback, key, first, second);
    }

    @Override
    public void run() {
        // The two int arguments are always 0, and callback must be non-null.
        callback.onCursor(key, first, second, 0, 0);
    }
}
