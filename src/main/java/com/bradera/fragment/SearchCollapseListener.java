/*
 * Finishes the fragment's hide-search slide. Only onAnimationEnd does anything: it clears the
 * search text and then swaps the search bar out for the title bar. Because the swap waits for the
 * end of the slide, the search bar stays visible while it moves.
 */
package com.bradera.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

final class SearchCollapseListener implements Animation.AnimationListener {
	final FriendsCategoryChildFragment fragment;
	final LinearLayout searchLayout;
	final RelativeLayout titleLayout;

	SearchCollapseListener(FriendsCategoryChildFragment f,
			LinearLayout layout, RelativeLayout layout2) {
		this.fragment = f;
		this.searchLayout = layout;
		this.titleLayout = layout2;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.searchInput.setText("");
		searchLayout.setVisibility(View.GONE);
		titleLayout.setVisibility(View.VISIBLE);
	}
}
