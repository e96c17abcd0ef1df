/*
 * Completes one step of the tab indicator slide. When the outgoing indicator's animation ends, it
 * hides that indicator. If the target is still more than one tab from where this step began, it
 * starts the next step through FriendsFragment.animateTabIndicator.
 */
package com.bradera.fragment;

import android.view.View;
import android.view.animation.Animation;

final class PageAnimationListener implements Animation.AnimationListener {

	final FriendsFragment owner;
	final int targetPage;
	int previousPage;

	PageAnimationListener(FriendsFragment fragment, int page) {
		owner = fragment;
		targetPage = page;
		// Captured before animateTabIndicator advances currentPage, so it names the indicator that
		// slid out.
		previousPage = owner.currentPage;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.tabIcons[previousPage].setVisibility(View.GONE);

		// Going from 0 to 2, this step began at 0 and the distance of 2 starts another step from
		// 1, whose listener sees a distance of 1 and stops.
		if (Math.abs(targetPage - previousPage) > 1) {
			FriendsFragment.animateTabIndicator(owner, targetPage);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}
}
