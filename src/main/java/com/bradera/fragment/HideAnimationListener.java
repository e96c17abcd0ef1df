/*
 * Completes the topbar hide: when the svg container's slide-up ends, it clears that animation and
 * only then sets the topbar GONE, so the bar stays on screen for the whole slide.
 */
package com.bradera.fragment;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {

	final SvgViewerFragment fragment;

	HideAnimationListener(SvgViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAnimationEnd(Animation arg0) {
		this.fragment.svgContainer.clearAnimation();
		this.fragment.topbar.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public final void onAnimationStart(Animation arg0) {

	}

}
