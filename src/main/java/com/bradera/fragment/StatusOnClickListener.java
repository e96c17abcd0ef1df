package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;

/**
 * Opens the status editor with the user's id, name and current status; the name and status may be
 * null.
 */
final class StatusOnClickListener implements View.OnClickListener
{
  final FriendListFragment fragment;
  
  private StatusOnClickListener(FriendListFragment paramFriendListFragment)
  {
    fragment = paramFriendListFragment;
  }
  
  StatusOnClickListener(FriendListFragment paramFriendListFragment, byte paramByte)
  {
    this(paramFriendListFragment);
  }
  
  @Override
  public final void onClick(View paramView)
  {
    CatfishService.getPreferenceStore();
    CatfishPreferences localCatfishPreferences = CatfishService.getPreferenceStore();
    String str1 = localCatfishPreferences.getString("username", null);
    String str2 = localCatfishPreferences.getString("userstatus", null);
    String str3 = CatfishService.getCatfishId();
    Bundle localBundle = new Bundle();
    localBundle.putString("userpin", str3);
    localBundle.putString("username", str1);
    localBundle.putString("userstatus", str2);
    fragment.actionListener.onLoadData(localBundle);
  }
}
