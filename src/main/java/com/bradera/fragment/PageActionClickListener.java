/*
 * Shows the popup menu for FriendsFragment's current page, passing the clicked view: page 0 gets
 * the category menu, 1 the new-friend menu and 2 the pending menu. Any other page shows nothing.
 */
package com.bradera.fragment;

import android.view.View;

final class PageActionClickListener implements View.OnClickListener {
	PageActionClickListener(FriendsFragment friendsfragment) {
		super();
		this.fragment = friendsfragment;
	}

	public final void onClick(View view) {
		switch (fragment.currentPage) {
		case 0:
			fragment.categoryMenuHelper.show(view);
			break;

		case 1:
			fragment.newFriendMenuHelper.show(view);
			break;

		case 2:
			fragment.pendingMenuHelper.show(view);
			break;
			
		default:
			break;

		}
	}
	final FriendsFragment fragment;
}
