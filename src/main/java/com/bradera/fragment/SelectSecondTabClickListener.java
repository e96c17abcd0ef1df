package com.bradera.fragment;

import android.view.View;

/**
 * Switches FriendsFragment's view pager to the second page, index 1, when the view is clicked.
 */
final class SelectSecondTabClickListener implements View.OnClickListener {
	 SelectSecondTabClickListener(FriendsFragment friendsfragment) {
		super();
		this.fragment = friendsfragment;
	}

	public final void onClick(View view) {
		fragment.viewPager.setCurrentItem(1);
	}
	final FriendsFragment fragment;
}
