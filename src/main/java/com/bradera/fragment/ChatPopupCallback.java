/*
 * Ties a popup's dismissal to the owning ChatFragment: closing the popup calls hideLink on that
 * fragment's linkInterceptView.
 */
package com.bradera.fragment;

import com.bradera.customview.DismissCallback;

/**
 * Hides the owner's link bar when dismissed.
 */
final class ChatPopupCallback implements DismissCallback
{
  final ChatFragment owner;

  ChatPopupCallback(ChatFragment chat)
  {
    this.owner = chat;
  }

  @Override
  public final void onDismiss()
  {
    this.owner.linkInterceptView.hideLink();
  }
}
