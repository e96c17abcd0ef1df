/*
 * Receives cursors from the service, with which it is registered in onServiceConnected, and
 * installs them in the fragment's cursor fields, closing whatever each field held, then refreshes
 * the list. Two keys are handled: all contacts with one cursor, and a group's contacts with two;
 * every other key goes to the CatfishEmptyListener base.
 */
package com.bradera.fragment;

import android.database.Cursor;

import com.bradera.service.CatfishEmptyListener;

public final class ContactCursorCallback extends CatfishEmptyListener
{

	final BroadcastRecepientFragment fragment;

	public ContactCursorCallback(BroadcastRecepientFragment broadcastrecepientfragment)
	{
		fragment = broadcastrecepientfragment;
	}

	@Override
	public final void onCursor(String s, Cursor cursor, int i)
	{
		// All contacts: the one cursor becomes both searchCursor and contactCursor, and any group
		// filter cursor is closed and cleared because no group applies.
		if (s.compareTo("com.bradera.db.GET_ALL_CONTACTS_KEY") == 0)
		{
			if (fragment.searchCursor != null)
			{
				fragment.searchCursor.close();
			}
			fragment.searchCursor = cursor;
			if (fragment.contactCursor != null)
			{
				fragment.contactCursor.close();
			}
			fragment.contactCursor = cursor;
			if (fragment.searchCursor != null)
			{
				fragment.listAdapter.notifyDataSetChanged();
			}
			if (fragment.filterCursor != null)
			{
				fragment.filterCursor.close();
				fragment.filterCursor = null;
			}
		} else
		{
			super.onCursor(s, cursor, i);
		}
	}

	@Override
	public final void onCursor(String s, Cursor cursor, Cursor cursor1, int i, int j)
	{
		// Group contacts: the first cursor holds the rows shown and goes into searchCursor and
		// contactCursor, and the second goes into filterCursor and groupCursor.
		if (s.compareTo("com.bradera.db.CHILD_GROUP_CONTACT_LIST") == 0)
		{
			if (fragment.searchCursor != null)
			{
				fragment.searchCursor.close();
			}
			if (fragment.filterCursor != null)
			{
				fragment.filterCursor.close();
			}
			fragment.searchCursor = cursor;
			fragment.filterCursor = cursor1;
			if (fragment.groupCursor != null)
			{
				fragment.groupCursor.close();
			}
			fragment.groupCursor = cursor1;
			if (fragment.contactCursor != null)
			{
				fragment.contactCursor.close();
			}
			fragment.contactCursor = cursor;
			// The adapter is refreshed only when a row cursor was actually delivered.
			if (fragment.searchCursor != null)
			{
				fragment.listAdapter.notifyDataSetChanged();
			}
		} else
		{
			super.onCursor(s, cursor, cursor1, i, j);
		}
	}
}
