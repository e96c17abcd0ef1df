/*
 * Implements the top-bar hide callback for a FriendListFragment; onHide is empty, so hiding the
 * bar triggers nothing further.
 */
package com.bradera.fragment;

import com.bradera.customview.TopbarHideCallback;

final class ActionCallbackAdapter implements TopbarHideCallback
{
  final FriendListFragment fragment;
  
  ActionCallbackAdapter(FriendListFragment friendListFragment)
  {
    fragment = friendListFragment;
  }
  
  @Override
  public final void onHide() {}
}
