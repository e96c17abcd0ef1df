/*
 * Keeps a reference to its owning ChatFragment and declares no methods of its own.
 */
package com.bradera.fragment;

import com.bradera.customview.DismissListener;

final class ChatEventListener implements DismissListener{
	final ChatFragment owner;

	ChatEventListener(ChatFragment chat)
	{
		this.owner = chat;
	}
}
