/*
 * Leaves the gallery screen. The target action comes from the activity intent's "intentstring"
 * extra, or is "com.bradera.ui.FRIENDLISTVIEW" when the intent, its extras or that extra are
 * missing. The target is started only when viewMode is 0, and the activity finishes in every case.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class FriendListOpenListener implements View.OnClickListener
{

	final GalleryMainFragment fragment;
	FriendListOpenListener(GalleryMainFragment galleryMainFragment)
	{
		fragment = galleryMainFragment;
	}

	@Override
	public final void onClick(View view)
	{
		android.content.Intent intent = fragment.getActivity().getIntent();
		Intent intent1;
		if (intent != null)
		{
			if (intent.getExtras() != null && intent.getExtras().containsKey("intentstring") && intent.getStringExtra("intentstring") != null)
			{
				String s = fragment.getActivity().getIntent().getStringExtra("intentstring");
				intent1 = IntentRouter.createIntent(fragment.getActivity(), s);
			} else
			{
				intent1 = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.FRIENDLISTVIEW");
			}
		} else
		{
			intent1 = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.FRIENDLISTVIEW");
		}
		// In other view modes nothing is started, so finishing returns to the activity below in
		// the back stack.
		if (fragment.viewMode == 0)
		{
			// FLAG_ACTIVITY_CLEAR_TOP means an existing instance of the target
			// is reused instead of stacking a duplicate.
			intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			fragment.activity.startActivity(intent1);
		}
		fragment.activity.finish();
	}
}
