/*
 * Handles a click in a contact dialog: the dialog is always dismissed first, then a chat is opened
 * or a further dialog shown. To open a chat, the contact's row is found in the fragment's
 * extraCursor at the index of the pin in selectedItems, its columns are copied into intent extras,
 * and those extras go to actionListener.saveState. Otherwise the stored arguments are tagged with
 * this fragment's name and DialogFactory shows dialog type 4.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradera.dialog.DialogFactory;
import com.bradera.navigation.IntentRouter;

public final class ConversationClickListener implements View.OnClickListener {
	final StatusCommentFragment fragment;
	android.support.v4.app.DialogFragment dialog;
	boolean openChat;
	String pin;
	Bundle args;
	public ConversationClickListener(final StatusCommentFragment fragment, boolean open, String pin, android.support.v4.app.DialogFragment dialog, Bundle args) {
		this.fragment = fragment;
		this.dialog = null;
		this.openChat = open;
		this.pin = pin;
		this.dialog = dialog;
		this.args = args;
	}
	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		if(openChat) {
			Intent openChat = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.CHAT");
			// selectedItems and extraCursor must be in the same order, because the pin's list
			// index is used as the cursor row.
			int toWhom = fragment.selectedItems.indexOf(pin);
			// indexOf returns -1 for a missing pin, so the lower bound is checked as well.
			if(toWhom >= 0 && toWhom < fragment.extraCursor.getCount()) {
				fragment.extraCursor.moveToPosition(toWhom);
				// Column indexes are looked up by name on each click, so the cursor's column order
				// does not matter.
				int friendName = fragment.extraCursor.getColumnIndex("friendname");
				int friendPin = fragment.extraCursor.getColumnIndex("friendpin");
				int status = fragment.extraCursor.getColumnIndex("status");
				int haveUnread = fragment.extraCursor.getColumnIndex("haveunread");
				int alias = fragment.extraCursor.getColumnIndex("friendalias");
				int usealias = fragment.extraCursor.getColumnIndex("usealias");
				int likeStatus = fragment.extraCursor.getColumnIndex("likestatus"); 
				int statusSeq = fragment.extraCursor.getColumnIndex("statusseq"); 
				int meLikeThis = fragment.extraCursor.getColumnIndex("melikethis"); 
				String fp = fragment.extraCursor.getString(friendPin);
				int useAlias = fragment.extraCursor.getInt(usealias);
				openChat.putExtra("friendpin", fp);
				openChat.putExtra("friendname", fragment.extraCursor.getString(friendName));
				openChat.putExtra("friendalias", fragment.extraCursor.getString(alias));
				openChat.putExtra("friendstatus", fragment.extraCursor.getString(status));
				openChat.putExtra("usealias", useAlias);
				openChat.putExtra("likestatus", fragment.extraCursor.getInt(likeStatus));
				// statusseq is stored as a long and likestatus and melikethis as ints, so a reader
				// must use the matching getters.
				openChat.putExtra("statusseq", fragment.extraCursor.getLong(statusSeq));
				openChat.putExtra("melikethis", fragment.extraCursor.getInt(meLikeThis));
				openChat.putExtra("intentstring", fragment.getArguments().getString("intentstring"));
				// Only the extras bundle is handed on; the intent itself is not started here.
				fragment.actionListener.saveState(openChat.getExtras());
			}
		} else {
			// The tag names this fragment for the dialog that DialogFactory shows.
			args.putString("tag", "StatusCommentFragment");
			DialogFactory.showDialog(4, args, 
						fragment.getActivity().getSupportFragmentManager(), fragment, fragment.context);
		}
	}
}
