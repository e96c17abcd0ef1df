package com.bradera.fragment;

import android.view.View;

final class NoClickListener implements View.OnClickListener
	{
	  final GalleryViewAllFragment fragment;

	  final android.support.v4.app.DialogFragment dialog;

	  NoClickListener(GalleryViewAllFragment fragment1, android.support.v4.app.DialogFragment dialogFragment)
	  {
	    fragment = fragment1;
	    dialog = dialogFragment;
	  }

	  /**
	   * Cancel leaves select mode on both the fragment and the topbar before dismiss() is called on the
	   * dialog.
	   */
	  public final void onClick(View view)
	  {
	    fragment.exitMultiSelect();
	    fragment.topbar.hidePanel();
	    dialog.dismiss();
	  }

	}
