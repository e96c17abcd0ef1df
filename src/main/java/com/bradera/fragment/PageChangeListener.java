/*
 * Passes each newly selected page index to FriendsFragment.animateTabIndicator. Scroll progress
 * and scroll-state changes are ignored.
 */
package com.bradera.fragment;

final class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	
	 PageChangeListener(FriendsFragment friendsfragment) {
		super();
		this.fragment = friendsfragment;
	}
	
	@Override
	public final void onPageSelected(int i) {
		FriendsFragment.animateTabIndicator(fragment, i);
	}

	@Override
	public final void onPageScrolled(int i, float f, int positionOffsetPixels) {
		;
	}

	@Override
	public final void onPageScrollStateChanged(int i) {
		;
	}
	final FriendsFragment fragment;
}
