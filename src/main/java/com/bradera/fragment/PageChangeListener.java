package com.bradera.fragment;

/**
 * Only page selection is forwarded to the fragment; scroll and state callbacks are ignored.
 */
final class PageChangeListener implements android.support.v4.view.by {
	
	 PageChangeListener(FriendsFragment friendsfragment) {
		super();
		this.fragment = friendsfragment;
	}
	
	@Override
	public final void a(int i) {
		FriendsFragment.animateTabIndicator(fragment, i);
	}

	@Override
	public final void a(int i, float f) {
		;
	}

	@Override
	public final void b(int i) {
		;
	}
	final FriendsFragment fragment;
}
