/*
 * On click, clears the status-comment flag and count. It then passes the owner's pin, name, status
 * and status sequence to the fragment's action listener and sets the status button to the off
 * icon, from bundled or theme resources.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

final class StatusOffClickListener implements View.OnClickListener
{
  final FriendListFragment fragment;
  
  StatusOffClickListener(FriendListFragment friendListFragment)
  {
    fragment = friendListFragment;
  }
  
  @Override
  public final void onClick(View view)
  {
    CatfishPreferences catfishPreferences = CatfishService.getPreferenceStore();
    String str1 = catfishPreferences.getString("username", null);
    String str2 = catfishPreferences.getString("userstatus", null);
    long l = catfishPreferences.getLong("userstatus_seq", 0L);
    String str3 = CatfishService.getCatfishId();
    // Each preference is committed synchronously in its own edit, before the bundle is built.
    catfishPreferences.edit().putBoolean("has_statuscomment", false).commit();
    catfishPreferences.edit().putInt("statuscomment_count", 0).commit();
    Bundle bundle = new Bundle();
    bundle.putString("userpin", str3);
    bundle.putString("username", str1);
    bundle.putString("userstatus", str2);
    // The sequence is passed as a string, so 42 becomes "42", and it defaults to 0 when none is
    // stored.
    bundle.putString("userstatusseq", String.valueOf(l));
    bundle.putBoolean("isowner", true);
    fragment.actionListener.onInitialize(bundle);
    // A null or empty theme package uses the bundled icon; otherwise the icon is looked up by name
    // in the theme package.
    if ((FriendListFragment.themePackage == null) || (FriendListFragment.themePackage.compareTo("") == 0))
    {
      fragment.statusButton.setImageDrawable(fragment.context.getResources().getDrawable(R.drawable.ic_statusoff));
      return;
    }
    int i = fragment.themeResources.getIdentifier("ic_statusoff", "drawable", FriendListFragment.themePackage);
    fragment.statusButton.setImageDrawable(fragment.themeResources.getDrawable(i));
  }
}
