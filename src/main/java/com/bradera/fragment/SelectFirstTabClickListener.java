package com.bradera.fragment;

import android.view.View;

/**
 * Switches FriendsFragment's view pager to the first page, index 0, when the view is clicked.
 */
final class SelectFirstTabClickListener implements View.OnClickListener {
	 SelectFirstTabClickListener(FriendsFragment friendsfragment) {
		super();
		this.fragment = friendsfragment;
	}

	public final void onClick(View view) {
		fragment.viewPager.setCurrentItem(0);
	}
	final FriendsFragment fragment;
}
