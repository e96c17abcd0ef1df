package com.bradera.fragment;

import android.view.View;

/**
 * Shows the selection panel and toggles it between open (selection mode on) and closed (selection
 * mode off).
 */
final class ExpandToggleListener implements View.OnClickListener
{

	final GalleryMainFragment fragment;
	ExpandToggleListener(GalleryMainFragment galleryMainFragment)
	{
		fragment = galleryMainFragment;
	}

	@Override
	public final void onClick(View view)
	{
		// This undoes the GONE set when the top bar is shown, before the panel
		// is toggled.
		fragment.multiSelectTopbar.setVisibility(View.VISIBLE);
		if (fragment.multiSelectTopbar.isPanelShown())
		{
			fragment.multiSelectTopbar.hidePanel();
			fragment.exitSelectMode();
			return;
		} else
		{
			fragment.multiSelectTopbar.showPanel();
			fragment.enterSelectMode();
			return;
		}
	}
}
