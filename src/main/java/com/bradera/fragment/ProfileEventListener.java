/*
 * Implements DismissListener for a FriendProfileDetailFragment; it holds the fragment and declares
 * no methods of its own.
 */
package com.bradera.fragment;

import com.bradera.customview.DismissListener;

final class ProfileEventListener
  implements DismissListener
{
  final FriendProfileDetailFragment profileFragment;
  
  ProfileEventListener(FriendProfileDetailFragment paramFriendProfileFragment2)
  {
    profileFragment = paramFriendProfileFragment2;
  }
}
