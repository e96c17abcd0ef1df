/*
 * On click, passes the profile fragment's friendPin to showError on its actionListener; the
 * clicked view itself is not used.
 */
package com.bradera.fragment;

import android.view.View;

final class ProfileActionClickListener implements View.OnClickListener
{
  final FriendProfileDetailFragment profileFragment;
  
  ProfileActionClickListener(FriendProfileDetailFragment paramFriendProfileFragment2)
  {
    profileFragment = paramFriendProfileFragment2;
  }
  
  @Override
  public final void onClick(View view)
  {
    profileFragment.actionListener.showError(profileFragment.friendPin);
  }
}
