package com.bradera.fragment;

import android.view.View;

/**
 * Dialog button that calls dismiss() on the dialog, then comments on the selected items.
 */
final class CommentClickListener implements View.OnClickListener
	{
	  final GalleryViewAllFragment fragment;

	  final android.support.v4.app.DialogFragment dialog;

	  CommentClickListener(GalleryViewAllFragment fragment1, android.support.v4.app.DialogFragment dialog2)
	  {
	    fragment = fragment1;
	    dialog = dialog2;
	  }

	  public final void onClick(View view)
	  {
	    dialog.dismiss();
	    GalleryViewAllFragment.openObjectComment(fragment);
	  }

	}
