/*
 * Dialog button handler that leaves select mode, hides the multi-select top bar panel and only
 * then dismisses the dialog, unlike the other dialog listeners, which dismiss first.
 */
package com.bradera.fragment;

import android.view.View;

final class DialogDismissSyncListener implements View.OnClickListener
{

	final GalleryMainFragment fragment;
	final android.support.v4.app.DialogFragment dialog;

	DialogDismissSyncListener(final GalleryMainFragment galleryMainFragment, final android.support.v4.app.DialogFragment dialogFragment)
	{
		fragment = galleryMainFragment;
		dialog = dialogFragment;
	}

	@Override
	public final void onClick(View view)
	{
		fragment.exitSelectMode();
		fragment.multiSelectTopbar.hidePanel();
		dialog.dismiss();
	}
}
