package com.bradera.fragment;

import android.view.View;
import com.bradera.customview.TopbarShowCallback;

/**
 * Hides the selection panel whenever the top bar is shown.
 */
final class HideViewCallback implements TopbarShowCallback
{

	final GalleryMainFragment fragment;


	HideViewCallback(final GalleryMainFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onShow()
	{
		// With GONE the panel also gives up its layout space.
		fragment.multiSelectTopbar.setVisibility(View.GONE);
	}
}
