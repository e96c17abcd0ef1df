package com.bradera.fragment;

import android.view.View;

/**
 * Sends the profile action for the shown friend's pin to the listener.
 */
final class ProfileActionClickListener implements View.OnClickListener
{
  final FriendProfileFragment2 profileFragment;
  
  ProfileActionClickListener(FriendProfileFragment2 paramFriendProfileFragment2)
  {
    profileFragment = paramFriendProfileFragment2;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    profileFragment.actionListener.showError(profileFragment.friendPin);
  }
}
