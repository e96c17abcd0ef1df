/*
 * Receives database replies identified by a string key and routes each one to the fragment. The
 * like list and friend list become the fragment's cursors and refresh the adapter. A friend check
 * opens the page-49 dialog, and a profile row opens the friend profile screen. For the three list
 * keys the fragment keeps the cursor and the previous one is closed first; profile and unknown
 * keys go to the superclass. onError reacts only to ALLREADY_A_FRIEND.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.bradera.dialog.DialogFactory;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishEmptyListener;
import com.bradera.service.DialogHelper;
import com.bradera.service.ServiceErrorCode;

import java.util.ArrayList;

public final class LikeViewDbListener extends CatfishEmptyListener {
	final LikeViewFragment owner;

	public LikeViewDbListener(LikeViewFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCursor(String key, Cursor cursor, int requestInfo) {
		String msg = null;

		msg = "----Receive DB Response: " + key + "---";

		if (key.compareTo("com.bradera.db.USER_LIKE_LIST") == 0) {
			msg = "----Receive DB Response: " + key + ":HANDLED---";
			// The previous cursor is closed before it is replaced. The listener owns each cursor
			// it receives until the next reply or onDestroy().
			if (owner.likeCursor != null) {
				owner.likeCursor.close();
			}

			owner.likeCursor = cursor;

			if (owner.likeCursor != null) {

				msg = "----Receive DB Response: " + key + ":HAS "
						+ owner.likeCursor.getCount();

				// The adapter reads owner.likeCursor directly, so a refresh is all it needs.
				owner.adapter.notifyDataSetChanged();
			} else {
				msg = "----Receive DB Response: " + key + ":CURSOR IS NULL---";
			}
		} else if (key.compareTo("com.bradera.db.IS_THIS_FRIEND") == 0) {

			if (owner.friendCheckCursor != null) {
				owner.friendCheckCursor.close();
			}

			owner.friendCheckCursor = cursor;

			if (owner.friendCheckCursor != null) {

				msg = "----Receive DB Response: " + key + ":HAS "
						+ owner.friendCheckCursor.getCount();

				// Any row sets friend to true, which onPageShown case 49 turns into the
				// private-chat button. No rows shows the add-friend button instead and passes
				// requestInfo as cf_position.
				if (owner.friendCheckCursor.getCount() > 0) {
					Bundle bundle = new Bundle();
					bundle.putBoolean("friend", true);
					bundle.putString("tag", "LikeViewFragment");
					DialogFactory.showDialog(49, bundle, owner.getFragmentManager(), owner, owner.getActivity());
				}
				else{
					Bundle bundle = new Bundle();
					bundle.putBoolean("friend", false);
					bundle.putInt("cf_position",
							requestInfo);
					bundle.putString("tag", "LikeViewFragment");
					DialogFactory.showDialog(49, bundle, owner.getFragmentManager(), owner, owner.getActivity());
				}
			} else {
				msg = "----Receive DB Response: " + key + ":CURSOR IS NULL---";
			}
		}  else if (key.compareTo("com.bradera.db.FRIENDLIST") == 0) {
			if (owner.friendListCursor != null) {
				owner.friendListCursor.close();
			}

			owner.friendListCursor = cursor;

			if (owner.friendListCursor != null) {
				int friendPinIndex = owner.friendListCursor
						.getColumnIndex("friendpin");
				// friendPins is rebuilt in cursor order, so indexOf(pin) equals the cursor row
				// that getFriendAlias reads.
				owner.friendPins = new ArrayList();

				owner.friendListCursor = cursor;

				// On a fresh cursor, moveToNext starts before the first row. The loop ends after
				// the last row, and getFriendAlias repositions the cursor itself.
				while (owner.friendListCursor.moveToNext()) {
					owner.friendPins.add(owner.friendListCursor
							.getString(friendPinIndex));
				}
			}
			// Called even for a null cursor, in which case friendPins keeps its previous list.
			owner.adapter.notifyDataSetChanged();
		} else if (key.compareTo("com.bradera.db.GET_FRIEND_PROFILEINFO_DB_KEY") == 0) {
			// Null or empty replies are only passed to the superclass, so no screen opens.
			if (cursor == null) {
				super.onCursor(key, cursor, requestInfo);
				return;
			}

			if (cursor.getCount() == 0) {
				super.onCursor(key, cursor, requestInfo);
				return;
			}

			// Only the first row is used.
			cursor.moveToPosition(0);
			int friendPinIndex = cursor
					.getColumnIndex("friendpin");
			int friendNameIndex = cursor
					.getColumnIndex("friendname");
			int statusIndex = cursor
					.getColumnIndex("status");
			int friendAliasIndex = cursor
					.getColumnIndex("friendalias");
			int useAliasIndex = cursor
					.getColumnIndex("usealias");
			int likeStatusIndex = cursor
					.getColumnIndex("likestatus");
			int statusSeqIndex = cursor
					.getColumnIndex("statusseq");
			int meLikeThisIndex = cursor
					.getColumnIndex("melikethis");

			int useAlias = cursor.getInt(useAliasIndex);

			Intent intent = IntentRouter.createIntent(owner.getActivity(),
					"com.bradera.ui.FRIENDPROFILE");

			intent.putExtra("friendpin",
					cursor.getString(friendPinIndex));
			intent.putExtra("friendname",
					cursor.getString(friendNameIndex));
			intent.putExtra("friendalias",
					cursor.getString(friendAliasIndex));
			intent.putExtra("friendstatus",
					cursor.getString(statusIndex));
			intent.putExtra("usealias", useAlias);
			intent.putExtra("likestatus",
					cursor.getInt(likeStatusIndex));
			intent.putExtra("statusseq",
					cursor.getLong(statusSeqIndex));
			intent.putExtra("melikethis",
					 cursor.getInt(meLikeThisIndex));

			// intentstring is forwarded to the profile screen only when the activity was started
			// with a non-null one.
			if(owner.getActivity().getIntent().getExtras().containsKey("intentstring") && owner.getActivity().getIntent().getExtras().getString("intentstring") != null){
				intent.putExtra("intentstring", owner.getActivity().getIntent().getExtras().getString("intentstring"));
	        }

			owner.likeViewActivity.startActivity(intent);
			// The superclass still receives the cursor after the profile screen starts; this
			// listener keeps no reference to it.
			super.onCursor(key, cursor, requestInfo);

		} else {
			super.onCursor(key, cursor, requestInfo);
		}
	}

	@Override
	public void onError(String key, ServiceErrorCode errorCode) {
		switch (errorCode) {
		// The error key is passed to the already-a-friend dialog as friendpin.
		case ALLREADY_A_FRIEND: {
			Bundle bundle = new Bundle();
			bundle.putString("friendpin", key);

			DialogHelper.showDialog(owner.likeViewActivity,
					2,
					"allready_a_friend_dialog", bundle);

			break;
		}
		// Other error codes are ignored.
		default:
			break;
		}
	}
}
