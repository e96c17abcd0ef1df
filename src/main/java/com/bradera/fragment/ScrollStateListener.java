package com.bradera.fragment;

import android.widget.AbsListView;

/**
 * Defers adapter redraws while the list flings.
 */
final class ScrollStateListener implements AbsListView.OnScrollListener
{
  final FriendListFragment fragment;
  
  private ScrollStateListener(FriendListFragment paramFriendListFragment)
  {
    fragment = paramFriendListFragment;
  }
  
  ScrollStateListener(FriendListFragment paramFriendListFragment, byte paramByte)
  {
    this(paramFriendListFragment);
  }
  
  @Override
  public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    if (fragment.scrollState != 2) {}
  }
  
  @Override
  public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    // Scroll state 2 is a fling and 0 is idle. Rows are redrawn once the fling stops.
    if ((fragment.scrollState == 2) && (paramInt == 0) && (fragment.friendAdapter != null)) {
      fragment.friendAdapter.notifyDataSetChanged();
    }
    fragment.scrollState = paramInt;
  }
}
