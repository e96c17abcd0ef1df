package com.bradera.fragment;

import android.view.View;

/**
 * Switches FriendsFragment's view pager to the third page, index 2, when the view is clicked.
 */
final class SelectThirdTabClickListener implements View.OnClickListener {
	 SelectThirdTabClickListener(FriendsFragment friendsfragment) {
		super();
		this.fragment = friendsfragment;
	}

	public final void onClick(View view) {
		fragment.viewPager.setCurrentItem(2);
	}
	final FriendsFragment fragment;
}
