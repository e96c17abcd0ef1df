/*
 * Forwards a selected index from the friend list's inner list, unchanged, to the friend list's own
 * click listener.
 */
package com.bradera.customview;

final class BottomFriendListItemListener implements IntListener {

    private final CFBottomFriendListView friendList;

    BottomFriendListItemListener(final CFBottomFriendListView friendList) {
        this.friendList = friendList;
    }

	@Override
	public void onIndexSelected(final int index) {
		this.friendList.clickListener.onIndexSelected(index);
	}

}
