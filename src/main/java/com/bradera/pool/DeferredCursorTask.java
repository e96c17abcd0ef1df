/*
 * Runs on the database handler after a download ends. Actions 200 and 300 delete the executor's
 * discussion row and send the refreshed discussion cursor. Action 100 sends a null cursor instead,
 * and any other action does nothing.
 */
package com.bradera.pool;

import android.database.Cursor;

import com.bradera.service.CatfishService;

final class DeferredCursorTask implements Runnable {
    private int action;
    final PoolDownloadExecutor executor;

    public DeferredCursorTask(final PoolDownloadExecutor executor, final int action) {
        this.executor = executor;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.action) {
            default: {
                break;
            }
            case 200:
            case 300: {
                final PoolDataStorage poolDataStorage = new PoolDataStorage(this.executor.service);
                // The row is keyed by description and message id. Deleting it before the query
                // keeps it out of the cursor that listeners receive.
                poolDataStorage.deleteDiscuss(this.executor.description, this.executor.messageId);
                final Cursor queryDiscussForTopic = poolDataStorage.queryDiscussForTopic(this.executor.description);
                CatfishService.sendPoolResponseReceived(queryDiscussForTopic);
                break;
            }
            case 100: {
                CatfishService.sendPoolResponseReceived((Cursor) null);
                break;
            }
        }
    }
}
