/*
 * Dialog button handler that dismisses the dialog first and then calls the static
 * GalleryMainFragment.openObjectComment for its fragment.
 */
package com.bradera.fragment;

import android.view.View;

final class DialogSecondaryListener implements View.OnClickListener
{

	final GalleryMainFragment fragment;
	final android.support.v4.app.DialogFragment dialog;

	DialogSecondaryListener(final GalleryMainFragment galleryMainFragment, final android.support.v4.app.DialogFragment dialogFragment)
	{
		fragment = galleryMainFragment;
		dialog = dialogFragment;
	}

	@Override
	public final void onClick(View view)
	{
		dialog.dismiss();
		GalleryMainFragment.openObjectComment(fragment);
	}
}
