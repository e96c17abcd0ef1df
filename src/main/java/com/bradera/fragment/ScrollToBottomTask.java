/*
 * Selects the last row of the fragment's message list, using the cursor's count minus one, which
 * is -1 for an empty cursor.
 */
package com.bradera.fragment;

final class ScrollToBottomTask implements Runnable {
        final ScrollToBottomListener listener;


            ScrollToBottomTask(ScrollToBottomListener tScrollToBottomListener) {
                listener = tScrollToBottomListener;
            }
        public final void run() {
            listener.owner.fragment.listView.setSelection(listener.owner.fragment.messageCursor.getCount() - 1);
        }
    }
