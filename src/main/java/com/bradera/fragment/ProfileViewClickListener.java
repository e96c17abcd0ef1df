/*
 * On click, passes the clicked view to menuPopup.show on the profile fragment.
 */
package com.bradera.fragment;

import android.view.View;

final class ProfileViewClickListener implements View.OnClickListener
{
  final FriendProfileDetailFragment profileFragment;
  
  ProfileViewClickListener(FriendProfileDetailFragment paramFriendProfileFragment2)
  {
    profileFragment = paramFriendProfileFragment2;
  }
  
  @Override
  public final void onClick(View view)
  {
    profileFragment.menuPopup.show(view);
  }
}
