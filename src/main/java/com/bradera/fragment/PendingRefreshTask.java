/*
 * UI-thread task posted by PendingFriendsListener.refresh; it empties the photo cache and redraws
 * the pending list, so each visible row reloads its picture.
 */
package com.bradera.fragment;

final class PendingRefreshTask implements Runnable {
    
    final PendingFriendsListener listener;
    
    PendingRefreshTask(final PendingFriendsListener pendingFriendsListener) {
        listener=pendingFriendsListener;
    }

    @Override
    public final void run() {
        listener.fragment.imageLoader.getImageCache().clear();
        listener.fragment.adapter.notifyDataSetChanged();
    }
}
