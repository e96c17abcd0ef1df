package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

/**
 * Home button of the "view all" gallery page: goes back to the screen that opened it (its
 * "intentstring" extra), or to the friend list.
 */
final class GalleryHomeClickListener implements View.OnClickListener
{
	final GalleryViewAllFragment fragment;

	GalleryHomeClickListener(GalleryViewAllFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent = fragment.getActivity().getIntent();
		String target = "com.bradera.ui.FRIENDLISTVIEW";
		if (intent != null && intent.getStringExtra("intentstring") != null)
		{
			target = intent.getStringExtra("intentstring");
		}
		Intent home = IntentRouter.createIntent(fragment.getActivity(), target);
		home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		fragment.activity.startActivity(home);
		fragment.activity.finish();
	}
}
