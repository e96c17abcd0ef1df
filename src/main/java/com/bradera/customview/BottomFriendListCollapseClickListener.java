/*
 * Click handler that flips the friend list between expanded and collapsed by calling its toggle
 * method on every click.
 */
package com.bradera.customview;

import android.view.View;

final class BottomFriendListCollapseClickListener implements View.OnClickListener {

    private final CFBottomFriendListView friendList;

    BottomFriendListCollapseClickListener(final CFBottomFriendListView friendList) {
        this.friendList = friendList;
    }

    @Override
    public void onClick(final View v) {
          this.friendList.toggle();
    }

}
