/*
 * Click handler whose onClick does nothing; attaching it makes a view consume clicks without
 * reacting to them.
 */
package com.bradera.customview;

import android.view.View;

final class BottomFriendListNoopClickListener implements View.OnClickListener {

    private final CFBottomFriendListView friendList;

    BottomFriendListNoopClickListener(final CFBottomFriendListView friendList) {
        this.friendList = friendList;
    }

    @Override
    public void onClick(final View v) {}

}
