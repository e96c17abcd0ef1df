/*
 * Toggles the gallery top bar panel: a shown panel is hidden and the arrow set to
 * arrow_singledown, otherwise the panel is shown with arrow_singleup. The icon therefore shows the
 * state the panel is moving to.
 */
package com.bradera.fragment;

import android.view.View;

import com.dkm.imes.R;

final class ArrowToggleListener implements View.OnClickListener
{

	final GalleryMainFragment fragment;

	ArrowToggleListener(final GalleryMainFragment galleryMainFragment)
	{
		fragment = galleryMainFragment;
	}

	@Override
	public final void onClick(final View view)
	{
		if (fragment.topbarGallery.isPanelShown())
		{
			fragment.arrowButton.setImageResource(R.drawable.arrow_singledown);
			fragment.topbarGallery.hidePanel();
			return;
		} else
		{
			fragment.arrowButton.setImageResource(R.drawable.arrow_singleup);
			fragment.topbarGallery.showPanel();
			return;
		}
	}
}
