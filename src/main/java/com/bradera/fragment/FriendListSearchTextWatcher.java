package com.bradera.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class FriendListSearchTextWatcher implements TextWatcher
{
  final FriendListFragment fragment;
  
  FriendListSearchTextWatcher(FriendListFragment friendListFragment)
  {
    fragment = friendListFragment;
  }
  
  @Override
  public final void afterTextChanged(Editable editable)
  {
    // The first edit switches to search mode once; later edits see the flag already set.
    if (!fragment.searchMode)
    {
      fragment.searchMode = true;
      FriendListFragment.enterSearchMode(fragment);
    }
  }
  
  @Override
  public final void beforeTextChanged(CharSequence charSequence, int paramInt1, int paramInt2, int paramInt3) {}
  
  @Override
  public final void onTextChanged(CharSequence charSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    String text = fragment.searchInput.getText().toString();
    String str = "isi text:$" + text + "$ text length:" + text.length();
    // Non-empty text filters the list; clearing it reloads the full friend list, but only while
    // the service is bound.
    if (text.length() > 0)
    {
      fragment.searchQueryActive = true;
      fragment.searchFriends(text);
      return;
    }
    fragment.searchQueryActive = false;
    if (fragment.serviceBound) {
      fragment.friendService.fetchFriendListAndRefresh(fragment.friendServiceCallback);
    }
  }
}
