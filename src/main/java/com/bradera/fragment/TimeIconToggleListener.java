package com.bradera.fragment;

import android.view.View;

import com.dkm.imes.R;

/**
 * Toggles the time-sorted gallery view and swaps the time icon between active and inactive.
 */
final class TimeIconToggleListener implements View.OnClickListener
{
	final GalleryMainFragment fragment;

	TimeIconToggleListener(final GalleryMainFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view)
	{
		// reverseMode is flipped before refreshGallery so the refresh picks the query for the
		// new state.
		if (!fragment.reverseMode)
		{
			fragment.reverseMode = true;
			int i;
			// Use the theme package's icon when an external theme is active
			if (fragment.themeResources != null && !fragment.themeDisabled && fragment.themePackage != null && fragment.themePackage.compareTo("") != 0)
			{
				i = fragment.themeResources.getIdentifier("ic_time_active", "drawable", fragment.themePackage);
				if (i != 0) fragment.timeButton.setImageDrawable(fragment.themeResources.getDrawable(i));
				else fragment.timeButton.setImageResource(R.drawable.ic_time_active);
			} else
			{
				fragment.timeButton.setImageResource(R.drawable.ic_time_active);
			}
			fragment.runViewModeAction();
		} else
		{
			fragment.reverseMode = false;
			int i;
			// Same condition as the active branch: a theme icon is used only with non-default
			// theme resources and a non-empty package name.
			if (fragment.themeResources != null && !fragment.themeDisabled && fragment.themePackage != null && fragment.themePackage.compareTo("") != 0)
			{
				// getIdentifier returns 0 when the theme package lacks this drawable, and
				// the bundled icon is used then.
				i = fragment.themeResources.getIdentifier("ic_time_inactive", "drawable", fragment.themePackage);
				if (i != 0) fragment.timeButton.setImageDrawable(fragment.themeResources.getDrawable(i));
				else fragment.timeButton.setImageResource(R.drawable.ic_time_inactive);
			} else
			{
				fragment.timeButton.setImageResource(R.drawable.ic_time_inactive);
			}
			fragment.runViewModeAction();
			return;
		}
	}
}
