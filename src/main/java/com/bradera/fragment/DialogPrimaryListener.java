/*
 * Dialog button handler that dismisses the dialog first and then removes the selected gallery
 * items through the static GalleryMainFragment.removeSelectedItems.
 */
package com.bradera.fragment;

import android.view.View;

final class DialogPrimaryListener implements View.OnClickListener
{

	final GalleryMainFragment fragment;
	final android.support.v4.app.DialogFragment dialog;

	DialogPrimaryListener(final GalleryMainFragment galleryMainFragment, final android.support.v4.app.DialogFragment dialogFragment)
	{
		fragment = galleryMainFragment;
		dialog = dialogFragment;
	}

	@Override
	public final void onClick(View view)
	{
		dialog.dismiss();
		GalleryMainFragment.removeSelectedItems(fragment);
	}
}
