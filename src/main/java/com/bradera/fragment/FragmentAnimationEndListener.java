/*
 * Waits for an animation to finish and only then calls toggleTopbar() on the fragment, so the top
 * bar changes after the animation ends; start and repeat events are ignored.
 */
package com.bradera.fragment;

import android.view.animation.Animation;

final class FragmentAnimationEndListener implements Animation.AnimationListener
{
	FragmentAnimationEndListener(final FriendListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onAnimationEnd(final Animation animation)
	{
		fragment.toggleTopbar();
	}

	@Override
	public final void onAnimationRepeat(final Animation animation)
	{
	}

	@Override
	public final void onAnimationStart(final Animation animation)
	{
	}
	final FriendListFragment fragment;
}
