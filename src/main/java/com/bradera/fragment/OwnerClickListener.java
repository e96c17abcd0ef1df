/*
 * Forwards each click to the fragment's toggleTopbar, whichever view was clicked.
 */
package com.bradera.fragment;

import android.view.View;

final class OwnerClickListener implements View.OnClickListener
{
  final FriendListFragment fragment;
  
  OwnerClickListener(FriendListFragment friendListFragment)
  {
    fragment = friendListFragment;
  }
  
  @Override
  public final void onClick(View view)
  {
    fragment.toggleTopbar();
  }
}
