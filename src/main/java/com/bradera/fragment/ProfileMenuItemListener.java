/*
 * Handles an index selected from the profile fragment's menu. Only an id that matches a menu item
 * acts: it either requests a friend profile update from the service or opens the profile photo.
 */
package com.bradera.fragment;

import android.view.Menu;

import com.bradera.customview.IntListener;
import com.bradera.service.CatfishService;
import com.dkm.imes.R;

final class ProfileMenuItemListener implements IntListener
{
  final Menu menu;
  final FriendProfileDetailFragment profileFragment;
  
  ProfileMenuItemListener(FriendProfileDetailFragment paramFriendProfileFragment2, Menu paramMenu)
  {
    profileFragment = paramFriendProfileFragment2;
    menu = paramMenu;
  }
  
  @Override
  public final void onIndexSelected(int paramInt)
  {
    int i = 0;
    // Every item is scanned, so an id that appears twice acts twice and an id that is absent does
    // nothing.
    while (i < menu.size())
    {
      if (menu.getItem(i).getItemId() == paramInt) {
        switch (paramInt)
        {
        default: 
          break;
        case R.id.request_update_profile: 
          // The update request is skipped when the profile service is not bound.
          if (profileFragment.serviceBound) {
            profileFragment.profileService.requestFriendUpdate(profileFragment.profileCallback, CatfishService.getCatfishId(), profileFragment.friendPin);
          }
          break;
        case R.id.enlarge_profile_photo: 
          FriendProfileDetailFragment.openProfilePhoto(profileFragment);
        }
      }
      i += 1;
    }
  }
}
