/*
 * On click, reads the owner's name and status from preferences, adds the current user's id under
 * userpin, and passes the bundle to actionListener.onLoadData.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;

final class StatusOnClickListener implements View.OnClickListener
{
  final FriendListFragment fragment;
  
  private StatusOnClickListener(FriendListFragment friendListFragment)
  {
    fragment = friendListFragment;
  }
  
  /**
   * The byte argument is ignored; this constructor only forwards to the private one.
   */
  StatusOnClickListener(FriendListFragment friendListFragment, byte paramByte)
  {
    this(friendListFragment);
  }
  
  @Override
  public final void onClick(View view)
  {
    CatfishService.getPreferenceStore();
    CatfishPreferences catfishPreferences = CatfishService.getPreferenceStore();
    // Both values default to null when not stored, so the bundle can carry a null name or status.
    String str1 = catfishPreferences.getString("username", null);
    String str2 = catfishPreferences.getString("userstatus", null);
    String str3 = CatfishService.getCatfishId();
    Bundle bundle = new Bundle();
    bundle.putString("userpin", str3);
    bundle.putString("username", str1);
    bundle.putString("userstatus", str2);
    fragment.actionListener.onLoadData(bundle);
  }
}
