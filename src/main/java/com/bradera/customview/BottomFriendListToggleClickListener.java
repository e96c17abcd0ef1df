/*
 * Click handler that calls the friend list's toggle on each click; it behaves exactly like the
 * collapse click listener.
 */
package com.bradera.customview;

import android.view.View;

final class BottomFriendListToggleClickListener implements View.OnClickListener {

    private final CFBottomFriendListView friendList;

    BottomFriendListToggleClickListener(final CFBottomFriendListView friendList) {
        this.friendList = friendList;
    }

    @Override
    public void onClick(final View v) {
          this.friendList.toggle();
    }

}
