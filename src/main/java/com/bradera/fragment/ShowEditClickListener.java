/*
 * On click, sets the fragment's searchMode flag before calling enterSearchMode, so the flag is
 * already true while that method runs.
 */
package com.bradera.fragment;

import android.view.View;

final class ShowEditClickListener implements View.OnClickListener
{
  final FriendListFragment fragment;
  
  ShowEditClickListener(FriendListFragment friendListFragment)
  {
    fragment = friendListFragment;
  }
  
  @Override
  public final void onClick(View view)
  {
    fragment.searchMode = true;
    FriendListFragment.enterSearchMode(fragment);
  }
}
