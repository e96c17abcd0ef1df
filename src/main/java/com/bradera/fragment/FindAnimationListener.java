/*
 * Completes the exit animation of exitSearch: when the slide-out ends it removes the animation,
 * hides the search bar and shows the title bar again, reversing SearchButtonListener.
 */
package com.bradera.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

final class FindAnimationListener implements Animation.AnimationListener
{
	final RelativeLayout findLayout;
	final RelativeLayout titleLayout;
	final BroadcastRecepientFragment fragment;
	
	FindAnimationListener(BroadcastRecepientFragment fragment,
			RelativeLayout findLayout, RelativeLayout titleLayout)
	{
		this.fragment = fragment;
		this.findLayout = findLayout;
		this.titleLayout = titleLayout;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		findLayout.clearAnimation();
		findLayout.setVisibility(View.GONE);
		titleLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
	}
}
