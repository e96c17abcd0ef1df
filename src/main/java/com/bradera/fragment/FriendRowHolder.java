/*
 * Holds the check box and name view for one friend row, tied to its FriendListFragment; the byte
 * constructor argument is ignored.
 */
package com.bradera.fragment;

import android.widget.CheckBox;
import android.widget.TextView;

final class FriendRowHolder
{
  CheckBox checkBox;
  final FriendListFragment fragment;
  TextView nameView;
  
  private FriendRowHolder(FriendListFragment friendListFragment)
  {
    fragment = friendListFragment;
  }
  
  FriendRowHolder(FriendListFragment friendListFragment, byte paramByte)
  {
    this(friendListFragment);
  }
}
