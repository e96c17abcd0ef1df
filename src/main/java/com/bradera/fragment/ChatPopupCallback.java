package com.bradera.fragment;

import com.bradera.customview.DismissCallback;

/**
 * Hides the owner's link bar when dismissed.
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
    this.owner.linkInterceptView.hideLink();
  }
}
