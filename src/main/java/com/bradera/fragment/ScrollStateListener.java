/*
 * Stores the friend list's scroll state in the fragment and redraws the adapter when a fling ends.
 */
package com.bradera.fragment;

import android.widget.AbsListView;

final class ScrollStateListener implements AbsListView.OnScrollListener
{
  final FriendListFragment fragment;
  
  private ScrollStateListener(FriendListFragment friendListFragment)
  {
    fragment = friendListFragment;
  }
  
  ScrollStateListener(FriendListFragment friendListFragment, byte paramByte)
  {
    this(friendListFragment);
  }
  
  @Override
  public final void onScroll(AbsListView absListView, int paramInt1, int paramInt2, int paramInt3)
  {
    if (fragment.scrollState != 2) {}
  }
  
  @Override
  public final void onScrollStateChanged(AbsListView absListView, int paramInt)
  {
    // A change from fling (2) straight to idle (0) redraws the rows. The new state is stored
    // afterwards, so this check always sees the previous value.
    if ((fragment.scrollState == 2) && (paramInt == 0) && (fragment.friendAdapter != null)) {
      fragment.friendAdapter.notifyDataSetChanged();
    }
    fragment.scrollState = paramInt;
  }
}
