/*
 * Returns from the gallery screen to the activity named by the launching intent's "intentstring"
 * extra, or to the friend list when the extra is absent or null. FLAG_ACTIVITY_CLEAR_TOP brings an
 * existing instance forward and clears the activities above it, and the current activity then
 * finishes.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradera.navigation.IntentRouter;

/**
 * Click listener that returns to the calling activity, or to the friend list by default.
 */
final class ReturnToMainClickListener implements View.OnClickListener
{
  final GalleryViewAllFragment fragment;

  ReturnToMainClickListener(GalleryViewAllFragment fragment1)
  {
    fragment = fragment1;
  }
  public final void onClick(View view)
  {
    Bundle bundle = fragment.getActivity().getIntent().getExtras();
    Intent intent =null;
    if(bundle != null && bundle.containsKey("intentstring") && fragment.getActivity().getIntent().getStringExtra("intentstring") != null)
    {
      String startActivityName = fragment.getActivity().getIntent().getStringExtra("intentstring");
      intent = IntentRouter.createIntent(fragment.getActivity(), startActivityName);
    } else
    {
      intent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.FRIENDLISTVIEW");
    }
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    fragment.activity.startActivity(intent);
    fragment.activity.finish();
  }
			
  
}
