/*
 * Handles a long press on a pool member row by opening dialog 24 about that member. The pool
 * cursor row gives the member's pin and topic key. When the friend list holds the same pin, its
 * row adds name, alias, status and status sequence, and an unread conversation is first reported
 * to the service. Returning true consumes the press, while the user's own row returns false with
 * no dialog.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bradera.dialog.DialogFactory;

final class FriendItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final PoolMemberFragment fragment;
	
	FriendItemLongClickListener(PoolMemberFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The byte argument is ignored; this form builds the same listener as the one-argument
	 * constructor.
	 */
	FriendItemLongClickListener(PoolMemberFragment fragment, byte marker) {
		this(fragment);
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView<?> adapterView,
			View view, int paramInt, long paramLong) {
		fragment.poolCursor.moveToPosition(paramInt);
		int pinIndex = fragment.poolCursor.getColumnIndex("friendpin");

		String friendPin = fragment.poolCursor.getString(pinIndex);

		// No status dialog for the user's own entry
		if (friendPin.compareTo(PoolMemberFragment.currentUserId) == 0) {
			return false;
		}

		Bundle args = new Bundle();
		fragment.poolCursor.moveToPosition(paramInt);
		args.putInt("cf_position", paramInt);
		args.putString("tag", "PoolMemberFragment");
		// The "sender" value is read from the friendpin column, so it holds the member's pin.
		int nickNameIndex = fragment.poolCursor.getColumnIndex("friendpin");
		String nickName = fragment.poolCursor.getString(nickNameIndex);
		args.putString("sender", nickName);

		String topicKey = fragment.poolCursor.getString(fragment.poolCursor.getColumnIndex("topic_key"));
		args.putString("topicKey", topicKey);

		// friendNames lists pins in friendCursor row order, so its index is the matching friend
		// row; a pin not in the list leaves only position, caller tag, sender and topic key in the
		// bundle.
		if(fragment.friendCursor != null && fragment.friendNames.indexOf(nickName) >= 0){
			fragment.friendCursor.moveToPosition(fragment.friendNames.indexOf(nickName));
			int iname = fragment.friendCursor.getColumnIndex("friendname");
			int ipin = fragment.friendCursor.getColumnIndex("friendpin");
			int iusealias = fragment.friendCursor.getColumnIndex("status");
			int iunread = fragment.friendCursor.getColumnIndex("haveunread");
			int friendaliasIdx = fragment.friendCursor.getColumnIndex("friendalias");
			int statusseqIdx = fragment.friendCursor.getColumnIndex("statusseq");

			// The unread check is skipped when the cursor has no haveunread column, since
			// getColumnIndex then gives -1.
			if (iunread != -1)
				if(fragment.friendCursor.getInt(iunread) != 0){
					fragment.serviceClient.notifyConversation(PoolMemberFragment.currentUserId, nickName);
				}

			args.putString("friendpin", nickName);
			args.putString("friendname", fragment.getFriendAlias(nickName, fragment.friendCursor.getString(iname)));
			args.putString("friendalias", fragment.friendCursor.getString(friendaliasIdx));
			args.putString("friendstatus", fragment.friendCursor.getString(iusealias));
			args.putLong("statusseq", fragment.friendCursor.getLong(statusseqIdx));
		}

		DialogFactory.showDialog(24, args, fragment.getActivity().getSupportFragmentManager(), fragment, fragment.activity);
		return true;
	}
}
