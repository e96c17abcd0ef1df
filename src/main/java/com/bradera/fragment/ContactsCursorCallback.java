/*
 * Takes cursors from the service listener and, for the all-contacts key, swaps the new cursor into
 * the fragment; every other key is passed to the base listener.
 */
package com.bradera.fragment;

import android.database.Cursor;

import com.bradera.service.CatfishEmptyListener;

public final class ContactsCursorCallback  extends CatfishEmptyListener {
  final SendViaFragment fragment;

  public ContactsCursorCallback(SendViaFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onCursor(String key, Cursor cursor, int id) {
				if (key.compareTo("com.bradera.db.GET_ALL_CONTACTS_KEY") == 0)
				{
					// The previous cursor is closed before it is replaced, so it must not be used
					// after this point.
					if (fragment.cursor != null) {
						fragment.cursor.close();
					}
					
					fragment.cursor = cursor;
					
					if (fragment.cursor != null) {
						if (fragment.searchEnabled == true) {
							fragment.listAdapter.notifyDataSetChanged();
						}
						else {
							fragment.sortInitialValue();
						}
						
					}
				}
				
				else
				{
					super.onCursor(key, cursor, id);
				}
  }
}
