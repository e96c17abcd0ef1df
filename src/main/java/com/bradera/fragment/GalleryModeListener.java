/*
 * Each of the three top bar actions starts the gallery activity through IntentRouter with modeView
 * 1, 2 or 3. Each also sets intentstring to the gallery action, the extra that
 * FriendListOpenListener reads from its activity's intent as its target.
 */
package com.bradera.fragment;

import android.content.Intent;

import com.bradera.customview.GalleryTopbarCallback;
import com.bradera.navigation.IntentRouter;

final class GalleryModeListener implements GalleryTopbarCallback
{

	final GalleryMainFragment fragment;

	GalleryModeListener(final GalleryMainFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onFirstAction()
	{
		Intent intent = IntentRouter.createIntent(fragment.activity, "com.bradera.ui.GALLERYMAINACTIVITY");
		intent.putExtra("modeView", 1);
		intent.putExtra("intentstring", "com.bradera.ui.GALLERYMAINACTIVITY");
		fragment.startActivity(intent);
	}

	@Override
	public final void onSecondAction()
	{
		Intent intent = IntentRouter.createIntent(fragment.activity, "com.bradera.ui.GALLERYMAINACTIVITY");
		intent.putExtra("modeView", 2);
		intent.putExtra("intentstring", "com.bradera.ui.GALLERYMAINACTIVITY");
		fragment.startActivity(intent);
	}

	@Override
	public final void onThirdAction()
	{
		Intent intent = IntentRouter.createIntent(fragment.activity, "com.bradera.ui.GALLERYMAINACTIVITY");
		intent.putExtra("modeView", 3);
		intent.putExtra("intentstring", "com.bradera.ui.GALLERYMAINACTIVITY");
		fragment.startActivity(intent);
	}
}
