package com.bradera.fragment;

import android.database.Cursor;
import android.widget.BaseAdapter;

import com.bradera.service.CatfishEmptyListener;

/**
 * Receives query results from the service: topic cursors replace the list data, and discussion
 * results trigger a fresh topic request.
 */
public final class SendViaPoolCursorCallback extends CatfishEmptyListener {

	public SendViaPoolCursorCallback(SendViaPoolFragment instance) {
		fragment = instance ;
	}

	final SendViaPoolFragment fragment ;

	@Override
	public final void onCursor(String s, Cursor newResultCursor, int count) {
		if (s.compareTo("com.bradera.pool.db.TOPIC") == 0) {
			// The old cursor is closed before replacement so it does not leak; the adapter must
			// only read the new one.
			if (fragment.cursor != null) fragment.cursor.close();
			fragment.cursor = newResultCursor;
			if (fragment.cursor != null) ((BaseAdapter)fragment.adapter).notifyDataSetChanged();
		}
		else if (s.compareTo("com.bradera.pool.db.DISCUSS") == 0 && newResultCursor != null) {
			fragment.serviceBinder .fetchTopics(fragment.cursorCallback);
			// A discussion cursor is only a change signal, so it is closed unread.
			newResultCursor.close();
		}
		else {
			super.onCursor(s, newResultCursor, count) ;
		}
		
	}
	
}
