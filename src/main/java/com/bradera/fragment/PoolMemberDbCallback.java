/*
 * Routes the service's database cursors and errors for the pool member screen by key. Conference
 * member cursors replace the pool cursor and refresh the list, and a friend profile cursor opens
 * the profile screen. Friend list cursors replace the friend cursor and rebuild its pin list. An
 * already-a-friend error opens dialog 23, and an update for the fragment's own topic fetches the
 * members again.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishEmptyListener;
import com.bradera.dialog.DialogFactory;
import com.bradera.service.ServiceErrorCode;

import java.util.ArrayList;

public final class PoolMemberDbCallback extends CatfishEmptyListener {
	final PoolMemberFragment fragment;
	
	public PoolMemberDbCallback(PoolMemberFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCursor(String key, Cursor cursor, int id) {
		String logLine = "onDatabaseResponse: KEY = " + key;
		
		if (key.compareTo("com.bradera.pool.db.CONFERENCE_MEMBER") == 0) {
			// The old cursor is closed before it is replaced; a null cursor empties the pool
			// without refreshing the list.
			if (fragment.poolCursor != null)
				fragment.poolCursor.close();
			
			fragment.poolCursor = cursor;
			if (fragment.poolCursor != null) {
				logLine = "UPDATE CURSOR ISI = " + String.valueOf(fragment.poolCursor.getCount());
				((BaseAdapter)fragment.listAdapter).notifyDataSetChanged();
			}
		} else if (key.compareTo("com.bradera.db.GET_FRIEND_PROFILEINFO_DB_KEY") == 0) {
			// An absent or empty profile result goes straight to the base listener without opening
			// a screen.
			if (cursor == null) {
				super.onCursor(key, cursor, id);
				return;
			} else if (cursor.getCount() == 0) {
				super.onCursor(key, cursor, id);
				return;
			}

			cursor.moveToPosition(0);
			int pinIndex = cursor.getColumnIndex("friendpin");
			int nameIndex = cursor.getColumnIndex("friendname");
			int usealiasIndex = cursor.getColumnIndex("status");
			int friendaliasIndex = cursor.getColumnIndex("friendalias");
			int useAliasIndex = cursor.getColumnIndex("usealias");

			int likeStatusIndex = cursor.getColumnIndex("likestatus");

			int statusseqIdx = cursor.getColumnIndex("statusseq");
			int melikethis = cursor.getColumnIndex("melikethis");

			// The cursor must carry every column read here, and only its first row is used.
			int usealias = cursor.getInt(useAliasIndex);

			Intent intent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.FRIENDPROFILE");
			intent.putExtra("friendpin", cursor.getString(pinIndex));
			intent.putExtra("friendname", cursor.getString(nameIndex));
			intent.putExtra("friendalias", cursor.getString(friendaliasIndex));
			intent.putExtra("friendstatus", cursor.getString(usealiasIndex));
			intent.putExtra("usealias", usealias);
			intent.putExtra("likestatus", cursor.getInt(likeStatusIndex));
			intent.putExtra("statusseq", cursor.getLong(statusseqIdx));
			intent.putExtra("melikethis", cursor.getInt(melikethis));
			// The profile screen gets "com.bradera.ui.POOLLIST" as its intentstring, the same
			// extra OpenFriendListClickListener reads to choose where to go back to.
			intent.putExtra("intentstring", "com.bradera.ui.POOLLIST");

			fragment.activity.startActivity(intent);
			super.onCursor(key, cursor, id);
		} else if (key.compareTo("com.bradera.db.FRIENDLIST") == 0) {
			if (fragment.friendCursor != null)
				fragment.friendCursor.close();
			
			fragment.friendCursor = cursor;
			if (fragment.friendCursor != null) {
				int pinIndex = fragment.friendCursor.getColumnIndex("friendpin");
				// The pin list is rebuilt in cursor row order, so index n in friendNames is row n
				// of friendCursor, which the long-press handler relies on.
				fragment.friendNames = new ArrayList<String>();
				fragment.friendCursor = cursor;
				// Iteration starts from the cursor's current position, before the first row for a
				// fresh cursor, and leaves it past the last row, so readers move to a position
				// first.
				while(fragment.friendCursor.moveToNext())
					fragment.friendNames.add(fragment.friendCursor.getString(pinIndex));
			}
		} else {
			super.onCursor(key, cursor, id);
		}
	}

	@Override
	public final void onError(String pin, ServiceErrorCode errorCode) {
		switch (errorCode) {
			case ALLREADY_A_FRIEND:
				final Bundle args = new Bundle();
				args.putString("friendpin", pin);
				DialogFactory.showDialog(23, args, fragment.getActivity().getSupportFragmentManager(), fragment, fragment.activity);
				break;
			default:
		}
	}

	@Override
	public final void onTopicMemberUpdated(String pin) {
		if (pin.compareTo(fragment.topicKey) == 0) {
			fragment.serviceClient.fetchConferenceMembers(fragment.controller,
					pin);
		}
	}
}
