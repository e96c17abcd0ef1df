/*
 * Clears the slide-down animation from the svg container when it ends; showTopbar already made the
 * topbar visible before starting it, so nothing else remains to do.
 */
package com.bradera.fragment;

import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {

	final SvgViewerFragment fragment;

	ShowAnimationListener(SvgViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAnimationEnd(Animation arg0) {
		this.fragment.svgContainer.clearAnimation();
	}

	@Override
	public final void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public final void onAnimationStart(Animation arg0) {
	}

}
