/*
 * Dialog button handler that dismisses the dialog first and then calls the static
 * GalleryMainFragment.openSelectedItem for its fragment.
 */
package com.bradera.fragment;

import android.view.View;

final class DialogTertiaryListener implements View.OnClickListener
{

	final GalleryMainFragment fragment;
	final android.support.v4.app.DialogFragment dialog;

	DialogTertiaryListener(final GalleryMainFragment galleryMainFragment, final android.support.v4.app.DialogFragment dialogFragment)
	{
		fragment = galleryMainFragment;
		dialog = dialogFragment;
	}

	@Override
	public final void onClick(View view)
	{
		dialog.dismiss();
		GalleryMainFragment.openSelectedItem(fragment);
	}
}
