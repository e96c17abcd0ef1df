/*
 * Click listener that keeps a ChatFragment reference but ignores each click.
 */
package com.bradera.fragment;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

	final ChatFragment chat;

	public NoOpClickListener(ChatFragment chat) {
		this.chat = chat;
	}

	public final void onClick(View v) {
		// Does nothing...
	}
}
