/*
 * Holds a FriendListFragment through a weak reference, so getFragment returns null once the
 * fragment has been garbage collected.
 */
package com.bradera.fragment;

import java.lang.ref.WeakReference;

final class FragmentWeakRef
{
  private WeakReference fragmentRef;
  
  public FragmentWeakRef(FriendListFragment friendListFragment)
  {
    fragmentRef = new WeakReference(friendListFragment);
  }
  
  public final FriendListFragment getFragment()
  {
    return (FriendListFragment)fragmentRef.get();
  }
}
