package com.bradera.fragment;

import android.view.View;

/**
 * Click listener that toggles multi-select mode.
 */
final class GalleryMultiSelectToggleClickListener implements View.OnClickListener
{
  final GalleryViewAllFragment fragment;


  GalleryMultiSelectToggleClickListener(GalleryViewAllFragment fragment1)
  {
    fragment = fragment1;
  }

  public final void onClick(View view)
  {
    // The topbar's select mode decides the direction. Topbar and fragment are switched together so
    // they stay in step.
    boolean selecting = fragment.topbar.isPanelShown();
    
    if(selecting)
    {
      fragment.topbar.hidePanel();
      fragment.exitMultiSelect();
    } else
    {
      fragment.topbar.showPanel();
      fragment.startMultiSelect();
    }
  }
  
}
