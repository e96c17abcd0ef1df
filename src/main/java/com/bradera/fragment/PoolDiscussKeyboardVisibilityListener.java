package com.bradera.fragment;

import android.view.ViewGroup;

import com.bradera.customview.ToggleListener;

/**
 * Keeps the message list above the bottom panel when the keyboard or panel toggles.
 */
final class PoolDiscussKeyboardVisibilityListener implements ToggleListener {

    final PoolDiscussFragment owner;

    PoolDiscussKeyboardVisibilityListener(PoolDiscussFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onToggled(boolean shown) {
        // Does nothing until all views and the cursor exist.
        if(owner.listView != null && owner.chatMenuView != null && owner.bottomFriendList != null && owner.messageCursor != null) {
            ViewGroup.MarginLayoutParams markerMargins = (ViewGroup.MarginLayoutParams) owner.listView.getLayoutParams();
            if (shown) {
                // Shown uses the menu panel height; hidden uses the friend list height.
                markerMargins.setMargins(0, 0, 0, owner.chatMenuView.getRootHeight());
            } else {
                markerMargins.setMargins(0, 0, 0, owner.bottomFriendList.getHeight());
            }
            owner.listView.requestLayout();
            // Keeps the view pinned to the newest message only if the user was already at the
            // bottom.
            if (owner.listView.getLastVisiblePosition() == owner.messageCursor.getCount() - 1) {
                owner.listView.smoothScrollToPosition(owner.messageCursor.getCount() - 1);
            }
        }
    }
}
