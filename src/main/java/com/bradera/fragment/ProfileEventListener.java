package com.bradera.fragment;

import com.bradera.customview.DismissListener;

/**
 * Dismiss listener for the profile view; it only holds the fragment reference.
 */
final class ProfileEventListener
  implements DismissListener
{
  final FriendProfileFragment2 profileFragment;
  
  ProfileEventListener(FriendProfileFragment2 paramFriendProfileFragment2)
  {
    profileFragment = paramFriendProfileFragment2;
  }
}
