/*
 * Implements the top-bar show callback for a FriendListFragment; onShow is empty, so showing the
 * bar triggers nothing.
 */
package com.bradera.fragment;

import com.bradera.customview.TopbarShowCallback;

final class StatusCallbackAdapter implements TopbarShowCallback
{
  final FriendListFragment fragment;
  
  StatusCallbackAdapter(FriendListFragment friendListFragment)
  {
    fragment = friendListFragment;
  }
  
  @Override
  public final void onShow() {}
}
