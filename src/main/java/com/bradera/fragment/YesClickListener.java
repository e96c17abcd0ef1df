package com.bradera.fragment;

import android.view.View;

/**
 * Confirm button that calls dismiss() on the dialog, then removes the selected items.
 */
final class YesClickListener implements View.OnClickListener
	{
	  final GalleryViewAllFragment fragment;
	  final android.support.v4.app.DialogFragment dialog; 

	  YesClickListener(GalleryViewAllFragment fragment1, android.support.v4.app.DialogFragment dialog2)
	  {
	    fragment = fragment1;
	    dialog = dialog2;
	  }

	  public final void onClick(View view)
	  {
	    dialog.dismiss();
	    GalleryViewAllFragment.deleteSelectedRecords(fragment);
	  }
	}
