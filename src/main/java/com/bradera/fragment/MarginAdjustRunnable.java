/*
 * Runnable that keeps the list view's bottom margin equal to the bottom friend bar's height,
 * reading and updating that state through the watcher's owner fragment.
 */
package com.bradera.fragment;

import android.view.ViewGroup;

final class MarginAdjustRunnable implements Runnable {
    final LayoutResizeWatcher watcher;

    @Override
    public final void run() {
        // Keep the list above the bottom bar whenever the bar's height changes
        if(watcher.owner.bottomListHeight != watcher.owner.bottomFriendList.getHeight()) {
            // The cast requires the list's layout params to be MarginLayoutParams; setMargins also
            // sets the left, top and right margins to 0.
            ViewGroup.MarginLayoutParams parm=(ViewGroup.MarginLayoutParams)watcher.owner.listView.getLayoutParams();
            parm.setMargins(0,0,0,watcher.owner.bottomFriendList.getHeight());
            watcher.owner.listView.requestLayout();
            // Storing the measured height means later runs skip relayout until it changes, e.g.
            // 120 to 160 triggers one update.
            watcher.owner.bottomListHeight=watcher.owner.bottomFriendList.getHeight();
        }
    }

    MarginAdjustRunnable(LayoutResizeWatcher layoutresizewatcher) {
        watcher = layoutresizewatcher;
    }
}
