package com.bradera.fragment;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.bradera.navigation.IntentRouter;

/**
 * Opens a chat with the sender at the sender cursor's current row, using that friend's details
 * from friendCursor.
 */
final class PrivateChatClickListener implements View.OnClickListener
{
	final LikeViewPoolFragment fragment;
	final DialogFragment dialog;
	final int senderPinColumn;
	
	public void onClick(View view)
	{
		Intent intent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.CHAT");
		// Relies on the sender cursor still being on the row selected when the dialog was shown.
		String pin = fragment.senderCursor.getString(senderPinColumn);
		// The pin's index in friendPins is taken as its row in friendCursor; a pin not in the list
		// gives -1, which is before the first row.
		fragment.friendCursor.moveToPosition(fragment.friendPins.indexOf(pin));
		int nameId = fragment.friendCursor.getColumnIndex("friendname");
		int pinId = fragment.friendCursor.getColumnIndex("friendpin");
		int statusId = fragment.friendCursor.getColumnIndex("status");
		int unreadId = fragment.friendCursor.getColumnIndex("haveunread");
		int aliasId = fragment.friendCursor.getColumnIndex("friendalias");
		int useAliasId = fragment.friendCursor.getColumnIndex("usealias");
		
		int useAlias = fragment.friendCursor.getInt(useAliasId);
		
		intent.putExtra("friendpin", pin);
		intent.putExtra("friendname", fragment.friendCursor
		.getString(nameId));
		intent.putExtra("friendalias", fragment.friendCursor.getString(aliasId));
		intent.putExtra("friendstatus", fragment.friendCursor.getString(statusId));
		intent.putExtra("usealias", useAlias);
		
		// Unread state is cleared only when bound and only if haveunread is nonzero; the chat
		// opens regardless.
		if (fragment.serviceBound) {
		int unread = fragment.friendCursor.getInt(unreadId);
		if (unread != 0) {
		fragment.service.markMessagesAsRead(fragment.helper, LikeViewPoolFragment.currentPin, pin);
		}
		}
		
		fragment.startActivity(intent);
		// The dialog is dismissed after the chat intent is started.
		dialog.dismiss();
	}
	
	PrivateChatClickListener(LikeViewPoolFragment fragment, int senderColumnId, DialogFragment dialog)
	{
		this.fragment = fragment;
		this.senderPinColumn = senderColumnId;
		this.dialog = dialog;
	}
}
