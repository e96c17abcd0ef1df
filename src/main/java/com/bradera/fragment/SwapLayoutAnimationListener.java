/*
 * On animation end, hides one layout and shows the other, then resets both search flags. If the
 * service is bound, it also asks the service to refresh all friends through the fragment's
 * callback.
 */
package com.bradera.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * Animation listener that toggles two layouts when the animation
 * is complete.
 *
 */
final class SwapLayoutAnimationListener implements Animation.AnimationListener
{
	SwapLayoutAnimationListener(final FriendListFragment fragment, final RelativeLayout hiddenLayout, final RelativeLayout shownLayout)
	{
		this.fragment = fragment;
		this.hiddenLayout = hiddenLayout;
		this.shownLayout = shownLayout;
	}

	@Override
	public final void onAnimationEnd(final Animation animation)
	{
		hiddenLayout.clearAnimation();
		hiddenLayout.setVisibility(View.GONE);
		shownLayout.setVisibility(View.VISIBLE);

		// Both search flags are reset only here, so the fragment stays in search state until the
		// swap animation has finished.
		fragment.searchMode = false;

		fragment.searchQueryActive = false;

		/* Refresh the friend list. */
		if (fragment.serviceBound)
		{
			// Without a bound service the list is not refreshed here, even though the layouts have
			// already been swapped.
			fragment.friendService.updateAllFriends(fragment.friendServiceCallback);
		}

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
	final RelativeLayout hiddenLayout;
	final RelativeLayout shownLayout;
}
