/*
 * Click handler that copies the open friend's pin, name, status, alias flag, like state, status
 * sequence and the fragment's intentstring argument into a Bundle. It passes the Bundle to the
 * fragment's actionListener.restoreStateAndRefresh with true.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

final class FriendInfoClickListener implements View.OnClickListener {

	final ChatFragment chat;
	
	private FriendInfoClickListener(ChatFragment chat) {
		this.chat = chat;
	}

	FriendInfoClickListener(ChatFragment chat, byte marker) {
		this(chat);
	}

	public final void onClick(View v) {
		Bundle bundle = new Bundle();

		bundle.putString("friendpin", this.chat.friendPin);
		bundle.putString("friendname", this.chat.friendName);
		bundle.putString("friendstatus", this.chat.friendStatus);
		bundle.putString("friendalias", this.chat.friendAlias);
		bundle.putInt("usealias", this.chat.useAlias);
		bundle.putInt("likestatus", this.chat.likeStatus);
		bundle.putLong("statusseq", this.chat.statusSeq);
		bundle.putInt("melikethis", this.chat.meLikeThis);
		// getArguments returns null for a fragment given no arguments, which would make this line
		// throw.
		bundle.putString("intentstring", this.chat.getArguments()
				.getString("intentstring"));

		this.chat.actionListener.restoreStateAndRefresh(bundle, true);
	}
}
