/*
 * Handles a long press in the friend list. It reads the pressed row's name, alias, pin and alias
 * flag from the adapter's cursor and packs them into a Bundle tagged FriendListFragment. It then
 * opens dialog type 2 through DialogFactory, with the fragment passed along.
 */
package com.bradera.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bradera.dialog.DialogFactory;

final class FriendLongClickListener implements AdapterView.OnItemLongClickListener
{
  final FriendListFragment fragment;
  
  private FriendLongClickListener(FriendListFragment friendListFragment)
  {
    fragment = friendListFragment;
  }
  
  /**
   * The byte argument is ignored; this constructor only forwards to the private one.
   */
  FriendLongClickListener(FriendListFragment friendListFragment, byte paramByte)
  {
    this(friendListFragment);
  }
  
  @Override
  public final boolean onItemLongClick(AdapterView adapterView, View view, int paramInt, long paramLong)
  {
    Cursor localCursor = fragment.friendAdapter.getCursor();
    // The adapter position is used directly as the cursor row, and paramInt is then reused to hold
    // the friendname column index.
    localCursor.moveToPosition(paramInt);
    paramInt = localCursor.getColumnIndex("friendname");
    int i = localCursor.getColumnIndex("friendpin");
    int j = localCursor.getColumnIndex("friendalias");
    int k = localCursor.getColumnIndex("usealias");
    Bundle bundle = new Bundle();
    bundle.putString("friendname", localCursor.getString(paramInt));
    bundle.putString("friendalias", localCursor.getString(j));
    bundle.putString("friendpin", localCursor.getString(i));
    bundle.putInt("usealias", localCursor.getInt(k));
    bundle.putString("tag", "FriendListFragment");
    DialogFactory.showDialog(2, bundle, fragment.getActivity().getSupportFragmentManager(), fragment, fragment.context);
    return true;
  }
}
