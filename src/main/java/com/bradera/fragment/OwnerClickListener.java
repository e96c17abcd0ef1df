package com.bradera.fragment;

import android.view.View;

/**
 * Routes a tap on the owner area to the fragment, which toggles the top bar.
 */
final class OwnerClickListener implements View.OnClickListener
{
  final FriendListFragment fragment;
  
  OwnerClickListener(FriendListFragment paramFriendListFragment)
  {
    fragment = paramFriendListFragment;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    fragment.toggleTopbar();
  }
}
