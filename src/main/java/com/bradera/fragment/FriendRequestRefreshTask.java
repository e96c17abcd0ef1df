/*
 * Task that runs on the UI thread, empties the incoming-request image cache and redraws the list,
 * so every row loads its photo again.
 */
package com.bradera.fragment;

final class FriendRequestRefreshTask implements Runnable {
    
    final FriendRequestListener listener;
    
    FriendRequestRefreshTask(final FriendRequestListener fragement) {
        listener=fragement;
    }

    @Override
    public final void run() {
        listener.fragment.imageLoader.getImageCache().clear();
        listener.fragment.adapter.notifyDataSetChanged();
    }
}
