/*
 * Finishes a layout swap when the hide animation ends. The animation is cleared from the hidden
 * layout and the search field is emptied. The hidden layout is then taken out of the layout while
 * the other becomes visible.
 */
package com.bradera.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

final class SwitchLayoutAnimationListener implements Animation.AnimationListener {
	final PoolMemberFragment fragment;
	
	final RelativeLayout hiddenLayout;
	final RelativeLayout shownLayout;
	
	SwitchLayoutAnimationListener(PoolMemberFragment fragment, RelativeLayout hiddenLayout, RelativeLayout shownLayout) {
		this.fragment = fragment;
		this.hiddenLayout = hiddenLayout;
		this.shownLayout = shownLayout;
	}


	@Override
	public final void onAnimationEnd(Animation paramAnimation) {
		
		hiddenLayout.clearAnimation();
		fragment.searchField.setText("");
		hiddenLayout.setVisibility(View.GONE);
		shownLayout.setVisibility(View.VISIBLE);
		
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}

}
