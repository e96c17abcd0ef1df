/*
 * Receives query cursors. For the "com.bradera.db.NIC_MESAGE" name it closes the fragment's
 * previous message cursor, installs the new one and tells the message adapter to redraw. Results
 * for any other name go to the superclass.
 */
package com.bradera.fragment;

import android.database.Cursor;

import com.bradera.service.CatfishEmptyListener;

public final class NicMessageQueryHandler extends CatfishEmptyListener {

	public NicMessageQueryHandler(NicMessageFragment nicmessagefragment) {
		super();
		fragment = nicmessagefragment;
	}

	@Override
	public final void onCursor(String s, Cursor cursor, int i) {
		// The name must match the query's string exactly, including its spelling.
		if (s.compareTo("com.bradera.db.NIC_MESAGE") == 0) {
			if (fragment.messageCursor != null) {
				// Closing before replacing releases the old cursor, since the fragment keeps a
				// reference only to the newest one.
				fragment.messageCursor.close();
			}
			fragment.messageCursor = cursor;
			if (fragment.messageCursor != null) {
				String temp = "----Receive DB Response: " + s + ":HAS "
						+ String.valueOf(fragment.messageCursor.getCount())
						+ " records---";
				fragment.messageAdapter.notifyDataSetChanged();
			} else {
				String temp = "----Receive DB Response: " + s
						+ ":CURSOR IS NULL---";
			}
		} else {
			super.onCursor(s, cursor, i);
		}
	}

	final NicMessageFragment fragment;
	
}
