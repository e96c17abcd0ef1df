/*
 * Receives cursor results from the service for the message screen. A conversation result replaces
 * the fragment's messageCursor and closes the old one, then refreshes the adapter and scrolls to
 * the last row. A single-message result triggers a new conversation fetch for the fragment's
 * conversationKey. Any other tag goes to the superclass.
 */
package com.bradera.fragment;

import android.database.Cursor;

import com.bradera.service.CatfishEmptyListener;

    public final class MessageQueryCallback extends CatfishEmptyListener {
        public MessageQueryCallback(NicMessageChildFragment fragment) {
            this.fragment = fragment;
        }

        final NicMessageChildFragment fragment;

		@Override
		public final void onCursor(String tag, Cursor rows, int flags) {
			if (tag.compareTo("com.bradera.db.NIC_MESAGE_CONV") == 0) {
				// The previous cursor is closed before it is replaced. The adapter reads
				// messageCursor again on each call, so it picks up the new rows.
				if (fragment.messageCursor != null)
					fragment.messageCursor.close();
				fragment.messageCursor = rows;
				if (fragment.messageCursor != null) {
					String tst = "----Receive DB Response: " + tag + ":HAS " + fragment.messageCursor.getCount() + " records---";
					
					// notifyDataSetChanged makes the list re-read the new count.
					// setSelection(count - 1) then scrolls to the newest row, so 12 rows select
					// index 11.
					fragment.messageAdapter.notifyDataSetChanged();
		        	// scroll list to bottom here
		        	fragment.messageListView.setSelection(fragment.messageCursor.getCount() - 1);
				} else {
					String tst = "----Receive DB Response: " + tag + ":CURSOR IS NULL---";
				}
			} else if (tag.compareTo("com.bradera.db.NIC_MESAGE") == 0) {
				fragment.uiService.fetchNicConversation(fragment.serviceEventHandler, fragment.conversationKey);
			}
			else
				super.onCursor(tag, rows, flags);
		}
    }
