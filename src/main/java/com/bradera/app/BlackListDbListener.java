/*
 * Receives database results for the blacklist screen. A "GET_BLACKLISTNIC" result closes the
 * screen's previous cursor, installs the new one, which may be null, and refreshes the adapter.
 * Any other query key goes to the base listener.
 */
package com.bradera.app;

import android.database.Cursor;

import com.bradera.service.CatfishEmptyListener;

public final class BlackListDbListener extends CatfishEmptyListener {

	final BlackListView view;
	
	public BlackListDbListener(BlackListView aActivity) {
		super();
		this.view = aActivity;
	}

	@Override
	public final void onCursor(String queryKey, Cursor cursor,
			int totalPending) {
		String logStr = "----Receive DB Response: " + queryKey + "---";
		if (queryKey.compareTo("com.bradera.db.GET_BLACKLISTNIC") == 0) {
			logStr += ":HANDLED---"; 
			// Closing before replacing keeps only one open cursor per screen.
			if (this.view.cursor != null) {
				this.view.cursor.close();
			}
			
			this.view.cursor = cursor;
			
			if (this.view.cursor != null) {
				logStr += ":HAS " + String.valueOf(this.view.cursor.getCount()) + " records---";
				this.view.adapter.notifyDataSetChanged();
			} else {
				logStr += ":CURSOR IS NULL---";
				this.view.adapter.notifyDataSetChanged();
			}
		} else {
			super.onCursor(queryKey, cursor, totalPending);
		}
		
	}
	
}
