/*
 * Restores the bottom bar when the collapse slide animation finishes. The dynamic list goes back
 * to a wrap-content, bottom-aligned layout and is hidden, and the static list is shown again; the
 * start and repeat callbacks do nothing.
 */
package com.bradera.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

final class BottomBarAnimationListener implements Animation.AnimationListener {
	final NicMessageChildFragment fragment;

	BottomBarAnimationListener(NicMessageChildFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		RelativeLayout.LayoutParams params;
		fragment.dynamicBottomList.clearAnimation();
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Undoes the match-parent, top-aligned params that toggleBottomBar sets when expanding.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		fragment.dynamicBottomList.setLayoutParams(params);
		fragment.dynamicBottomList.setVisibility(View.GONE);
		fragment.staticBottomList.setVisibility(View.VISIBLE);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
