/*
 * Keeps a reference to a friend list view and declares the DismissListener type without adding any
 * methods.
 */
package com.bradera.customview;

final class BottomFriendListBinder implements DismissListener {

    private final CFBottomFriendListView friendList;

    BottomFriendListBinder(final CFBottomFriendListView friendList) {
        this.friendList = friendList;
    }

}
