/*
 * Pairs an Intent with a weak reference to a BroadcastRecepientFragment, so holding it does not
 * keep the fragment alive. getChat returns null once the fragment has been collected.
 */
package com.bradera.fragment;

import android.content.Intent;

import java.lang.ref.WeakReference;

final class WeakChatIntent
{
  private WeakReference chatRef;
  public Intent intent;

  public WeakChatIntent(BroadcastRecepientFragment chat, Intent paramIntent)
  {
    this.chatRef = new WeakReference(chat);
    this.intent = paramIntent;
  }

  public final BroadcastRecepientFragment getChat()
  {
    return (BroadcastRecepientFragment)this.chatRef.get();
  }
}
