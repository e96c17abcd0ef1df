/*
 * Receives asynchronous database results and handles only the group contact list query. For that
 * query it closes the fragment's old category cursor, stores the new one and tells the category
 * adapter to redraw. Any other query id goes to the parent listener. Because the old cursor is
 * closed here, the adapter must always read the cursor through the fragment field and never keep
 * its own reference.
 */
package com.bradera.fragment;

import android.database.Cursor;

import com.bradera.service.CatfishEmptyListener;

public final class CategoryQueryHandler extends CatfishEmptyListener {

	final FriendsCategoryFragment fragment;

	public CategoryQueryHandler(FriendsCategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCursor(String queryId, Cursor c, int errorCode) {
		if (queryId.compareTo("com.bradera.db.GROUP_CONTACT_LIST") == 0) {
			if (fragment.categoryCursor != null) {
				fragment.categoryCursor.close();
			}

			fragment.categoryCursor = c;

			if (fragment.categoryCursor != null) {
				String msg = "----Receive DB Response: " + queryId + ":HAS "
						+ fragment.categoryCursor.getCount() + " records---";

				// The list is refreshed for every result; a null result leaves the field
				// null, which getCount reports as zero rows.
				fragment.categoryAdapter.notifyDataSetChanged();
			} else {
				String msg = "----Receive DB Response: " + queryId
						+ ":CURSOR IS NULL---";
				fragment.categoryAdapter.notifyDataSetChanged();
			}
		} else {
			// Results for every other query id are handled by the parent listener.
			super.onCursor(queryId, c, errorCode);
		}
	}
}
