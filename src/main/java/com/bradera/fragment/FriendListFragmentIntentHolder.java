package com.bradera.fragment;

import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * The weak reference lets a queued message outlive the fragment without keeping it alive;
 * getFragment may return null.
 */
final class FriendListFragmentIntentHolder
{
  private WeakReference fragmentRef;
  public Intent intent;
  
  public FriendListFragmentIntentHolder(FriendListFragment friendListFragment, Intent paramIntent)
  {
    fragmentRef = new WeakReference(friendListFragment);
    intent = paramIntent;
  }
  
  public final FriendListFragment getFragment()
  {
    return (FriendListFragment)fragmentRef.get();
  }
}
