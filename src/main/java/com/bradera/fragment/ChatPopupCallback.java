package com.bradera.fragment;

import com.bradera.customview.DismissCallback;

/**
 * Closes the owner's chat popup when dismissed.
 */
final class ChatPopupCallback implements DismissCallback
{
  final ChatFragment owner;

  ChatPopupCallback(ChatFragment paramChat)
  {
    this.owner = paramChat;
  }

  @Override
  public final void onDismiss()
  {
    this.owner.popupMenu.dismiss();
  }
}
