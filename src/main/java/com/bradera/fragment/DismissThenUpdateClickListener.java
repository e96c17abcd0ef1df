package com.bradera.fragment;

import android.view.View;

/**
 * Dialog button that calls dismiss() on the dialog, then updates the tags of the multi-selected items on
 * the fragment.
 */
final class DismissThenUpdateClickListener implements View.OnClickListener
{
  final GalleryViewAllFragment fragment;
  final android.support.v4.app.DialogFragment dialog; 

  DismissThenUpdateClickListener(GalleryViewAllFragment fragment1, android.support.v4.app.DialogFragment dialog2)
  {
    fragment = fragment1;
    dialog = dialog2;
  }

  
  public final void onClick(View view)
  {
    dialog.dismiss();
    GalleryViewAllFragment.openSelectedItem(fragment);
  }
  
}
