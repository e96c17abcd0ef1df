/*
 * Handles database cursor responses for the owning BlackListFragment. The blacklist response
 * replaces the fragment's cursor and refreshes its adapter. Any other response is passed to the
 * CatfishEmptyListener handling.
 */
package com.bradera.fragment;

import android.database.Cursor;

import com.bradera.service.CatfishEmptyListener;

public final class BlacklistCursorHandler extends
		CatfishEmptyListener {
	final BlackListFragment owner;

	public BlacklistCursorHandler(BlackListFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onCursor(String response, Cursor cursor, int other) {
		String prefix="----Receive DB Response: "+response+"---";
		// Only an exact match of the response string is handled here, and compareTo needs a
		// non-null response.
		if (response.compareTo("com.bradera.db.GET_BLACKLISTNIC")==0) {
			prefix="----Receive DB Response: "+response+":HANDLED---";
            
			// The previous cursor is closed before the new one is stored, so a repeated response
			// does not leave it open.
			if (this.owner.cursor != null) {
				this.owner.cursor.close();
			}

			this.owner.cursor = cursor;

			if (this.owner.cursor != null) {
				prefix="----Receive DB Response: "+response+":HAS "+String.valueOf(this.owner.cursor.getCount())+" records---";
				this.owner.adapter.notifyDataSetChanged();
			} else {
				prefix="----Receive DB Response: "+response+":CURSOR IS NULL---";
			}
		} else {
			super.onCursor(response, cursor, other);
		}
	}
}
