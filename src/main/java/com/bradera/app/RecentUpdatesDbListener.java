/*
 * Handles database results for the recent-updates screen. Results for the get-all and delete-all
 * recent-updates keys replace the screen's cursor, closing the old one, and then refresh the
 * adapter. A friend-profile result with at least one row becomes an intent for the
 * "com.bradera.ui.FRIENDPROFILE" route, filled from its first row and started. Every result other
 * than the two list keys also reaches the base listener.
 */
package com.bradera.app;

import android.content.Intent;
import android.database.Cursor;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishEmptyListener;

public final class RecentUpdatesDbListener extends CatfishEmptyListener {

	final RecentUpdatesView view;
	
	public RecentUpdatesDbListener(RecentUpdatesView aActivity) {
		super();
		this.view = aActivity;
	}

	@Override
	public final void onCursor(String queryKey, Cursor cursor,
			int totalPending) {
		// A delete-all result is handled like a fresh list, so the screen shows whatever cursor
		// comes back with it.
		if (queryKey.compareTo("com.bradera.db.GET_ALL_RECENTUPDATES_KEY") == 0
				|| queryKey.compareTo("com.bradera.db.DELETE_ALL_RECENTUPDATES_KEY") == 0) {
			
			if (view.cursor != null) {
				view.cursor.close();
			}
			
			view.cursor = cursor;
			
			// A null result leaves the screen with no cursor and an empty list.
			if (view.cursor != null) {
				String countStr = "Record count :" + 
						String.valueOf(view.cursor.getCount());
			}
			view.adapter.notifyDataSetChanged();
			
		} else {
			if (queryKey.compareTo("com.bradera.db.GET_FRIEND_PROFILEINFO_DB_KEY") == 0) {
				// Null or empty profile results skip the intent and return right after the base
				// call, so the base runs only once.
				if (cursor == null) {
					super.onCursor(queryKey, cursor, totalPending);
					return;
				}
				
				if (cursor.getCount() == 0) {
					super.onCursor(queryKey, cursor, totalPending);
					return;
				}
				
				cursor.moveToPosition(0);
				int friendPinCol = cursor.getColumnIndex("friendpin");
				int friendNameCol = cursor.getColumnIndex("friendname");
				int statusCol = cursor.getColumnIndex("status");
				int aliasCol = cursor.getColumnIndex("friendalias");
				int usealiasCol = cursor.getColumnIndex("usealias");
				int likeStatusCol = cursor.getColumnIndex("likestatus");
				int seqCol = cursor.getColumnIndex("statusseq");
				int likeThisCol = cursor.getColumnIndex("melikethis");
				
				// usealias, likestatus and melikethis are sent as ints, statusseq as a long, and
				// the other fields as strings.
				int useAliasInt = cursor.getInt(usealiasCol);
				
				Intent i = IntentRouter.createIntent(view, "com.bradera.ui.FRIENDPROFILE");
				i.putExtra("friendpin", cursor.getString(friendPinCol));
				i.putExtra("friendname", cursor.getString(friendNameCol));
				i.putExtra("friendalias", cursor.getString(aliasCol));
				i.putExtra("friendstatus", cursor.getString(statusCol));
				i.putExtra("usealias", useAliasInt);
				i.putExtra("likestatus", cursor.getInt(likeStatusCol));
				
				i.putExtra("statusseq", cursor.getLong(seqCol));
				i.putExtra("melikethis", cursor.getInt(likeThisCol));
				
				view.startActivity(i);
				
			}
			
			super.onCursor(queryKey, cursor, totalPending);
		}
	}
	
}
