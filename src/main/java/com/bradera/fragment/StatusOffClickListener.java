package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

final class StatusOffClickListener implements View.OnClickListener
{
  final FriendListFragment fragment;
  
  StatusOffClickListener(FriendListFragment paramFriendListFragment)
  {
    fragment = paramFriendListFragment;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    // Opening status detail also clears the unread-comment flag and count before the icon resets
    // to "off".
    CatfishPreferences localCatfishPreferences = CatfishService.getPreferenceStore();
    String str1 = localCatfishPreferences.getString("username", null);
    String str2 = localCatfishPreferences.getString("userstatus", null);
    long l = localCatfishPreferences.getLong("userstatus_seq", 0L);
    String str3 = CatfishService.getCatfishId();
    // Each preference write is committed separately, so a failure between them can leave the flag
    // cleared but the count unchanged.
    localCatfishPreferences.edit().putBoolean("has_statuscomment", false).commit();
    localCatfishPreferences.edit().putInt("statuscomment_count", 0).commit();
    Bundle localBundle = new Bundle();
    localBundle.putString("userpin", str3);
    localBundle.putString("username", str1);
    localBundle.putString("userstatus", str2);
    // The sequence travels as a string; an absent value becomes "0".
    localBundle.putString("userstatusseq", String.valueOf(l));
    localBundle.putBoolean("isowner", true);
    fragment.actionListener.onInitialize(localBundle);
    // A null or empty theme package means the stock icon from the app's own resources is used.
    if ((FriendListFragment.themePackage == null) || (FriendListFragment.themePackage.compareTo("") == 0))
    {
      fragment.statusButton.setImageDrawable(fragment.context.getResources().getDrawable(R.drawable.ic_statusoff));
      return;
    }
    // The theme package must define "ic_statusoff", otherwise the lookup id is 0 and getDrawable
    // fails.
    int i = fragment.themeResources.getIdentifier("ic_statusoff", "drawable", FriendListFragment.themePackage);
    fragment.statusButton.setImageDrawable(fragment.themeResources.getDrawable(i));
  }
}
