/*
 * Selects the last row of the fragment's message list; PoolDatabaseCallback posts it 100 ms after
 * making that same selection itself.
 */
package com.bradera.fragment;

final class ScrollToLastItemTask implements Runnable {
    final PoolDatabaseCallback callback;


    ScrollToLastItemTask(PoolDatabaseCallback tCallback) {
        callback = tCallback;
    }
    public final void run() {
        int j = callback.poolFragment.messageCursor.getCount() - 1;
        String key = "---- KE BAWAH ----" + j;
        callback.poolFragment.listView.setSelection(callback.poolFragment.messageCursor.getCount() - 1);

    }
}
