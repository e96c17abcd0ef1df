/*
 * Opens search mode: it sets the flag, focuses the field, hides the title bar, and slides the
 * search bar in from the right over 500 ms, then asks for the keyboard.
 */
package com.bradera.fragment;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.dkm.imes.R;

final class SearchButtonListener implements android.view.View.OnClickListener
{

	final BroadcastRecepientFragment fragment;

	SearchButtonListener(BroadcastRecepientFragment broadcastrecepientfragment)
	{
		fragment = broadcastrecepientfragment;
	}

	@Override
	public final void onClick(View view)
	{
		fragment.searchVisible = true;
		fragment.searchEditText.requestFocus();
		RelativeLayout titleLayout = (RelativeLayout) fragment.rootView.findViewById(R.id.rl_title);
		// The width is read before the title is hidden; with a width of 480 the bar starts 480
		// pixels to the right and slides to 0.
		float moveAmount = titleLayout.getWidth();
		TranslateAnimation translateanimation = new TranslateAnimation(moveAmount, 0.0F, 0.0F, 0.0F);
		translateanimation.setDuration(500L);
		titleLayout.setVisibility(View.GONE);
		RelativeLayout searchLayout = (RelativeLayout) fragment.rootView.findViewById(R.id.ll_find);
		searchLayout.setVisibility(View.VISIBLE);
		searchLayout.startAnimation(translateanimation);
		
		fragment.showKeyboard();
		fragment.showKeyboard();
	}
}
