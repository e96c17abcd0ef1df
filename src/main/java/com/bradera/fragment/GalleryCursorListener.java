/*
 * Routes cursor results from the service to GalleryMainFragment by query name. Each ALL_* name
 * replaces fragment.dbCursor, closing the previous cursor, then runs a loader that builds list
 * data from it and notifies listAdapter. REMOVE asks the fragment to reload through
 * runViewModeAction, and the GALLERY family of names hands the cursor to swapCursor. Unmatched
 * names fall through to the CatfishEmptyListener default.
 */
package com.bradera.fragment;

import android.database.Cursor;

import com.bradera.service.CatfishEmptyListener;

final class GalleryCursorListener extends CatfishEmptyListener
{
	final GalleryMainFragment fragment;

	private GalleryCursorListener(final GalleryMainFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onCursor(final String s, final Cursor cursor, final int i)
	{
		// compareTo(...) == 0 is exact, case-sensitive string equality.
		if (s.compareTo("com.bradera.gallery.db.ALLDATE") == 0)
		{
			// Closing the old cursor before storing the new one keeps one cursor open in dbCursor,
			// which now owns the new one.
			if (fragment.dbCursor != null)
			{
				fragment.dbCursor.close();
			}
			fragment.dbCursor = cursor;
			// ALLDATE and every *_TIME name use loadGroupedItems; ALL_POOL, ALL_PRIVATE_MESSAGE
			// and ALL_STATUS use their own loaders.
			GalleryMainFragment.loadGroupedItems(fragment);
			// Notifying after the loader runs lets the adapter read the rebuilt data.
			fragment.listAdapter.notifyDataSetChanged();
		}
		else if (s.compareTo("com.bradera.gallery.db.ALL_POOL") == 0)
		{
			if (fragment.dbCursor != null)
			{
				fragment.dbCursor.close();
			}
			fragment.dbCursor = cursor;
			GalleryMainFragment.loadTopics(fragment);
			fragment.listAdapter.notifyDataSetChanged();
		}
		else if (s.compareTo("com.bradera.gallery.db.ALL_PRIVATE_MESSAGE") == 0)
		{
			if (fragment.dbCursor != null)
			{
				fragment.dbCursor.close();
			}
			fragment.dbCursor = cursor;
			GalleryMainFragment.loadConversations(fragment);
			fragment.listAdapter.notifyDataSetChanged();
		}
		else if (s.compareTo("com.bradera.gallery.db.ALL_STATUS") == 0)
		{
			if (fragment.dbCursor != null)
			{
				fragment.dbCursor.close();
			}
			fragment.dbCursor = cursor;
			GalleryMainFragment.loadUniqueConversations(fragment);
			fragment.listAdapter.notifyDataSetChanged();
		}
		else if (s.compareTo("com.bradera.gallery.db.ALL_POOL_TIME") == 0)
		{
			if (fragment.dbCursor != null)
			{
				fragment.dbCursor.close();
			}
			fragment.dbCursor = cursor;
			GalleryMainFragment.loadGroupedItems(fragment);
			fragment.listAdapter.notifyDataSetChanged();
		}
		else if (s.compareTo("com.bradera.gallery.db.ALL_PRIVATE_MESSAGE_TIME") == 0)
		{
			if (fragment.dbCursor != null)
			{
				fragment.dbCursor.close();
			}
			fragment.dbCursor = cursor;
			GalleryMainFragment.loadGroupedItems(fragment);
			fragment.listAdapter.notifyDataSetChanged();
		}
		else if (s.compareTo("com.bradera.gallery.db.ALL_STATUS_TIME") == 0)
		{
			if (fragment.dbCursor != null)
			{
				fragment.dbCursor.close();
			}
			fragment.dbCursor = cursor;
			GalleryMainFragment.loadGroupedItems(fragment);
			fragment.listAdapter.notifyDataSetChanged();
		}
		else if (s.compareTo("com.bradera.gallery.db.REMOVE") == 0)
		{
			// A completed removal triggers a fresh query for the current view mode.
			fragment.runViewModeAction();
		}
		else if (s.compareTo("com.bradera.gallery.db.GALLERY") == 0
				|| s.compareTo("com.bradera.gallery.db.GALLERYPOOLTOSELECTED") == 0
				|| s.compareTo("com.bradera.gallery.db.GALLERYPRIVATEMESSAGETOSELECTED") == 0
				|| s.compareTo("com.bradera.gallery.db.GALLERYSTATUSCOMMENTTOSELECTED") == 0)
		{
			String s1 = "fill all, result count is " + cursor.getCount();
			// These names leave dbCursor untouched; the cursor goes to swapCursor instead.
			fragment.swapCursor(cursor);
		}
		else
		{
			super.onCursor(s, cursor, i);
		}
	}

	/**
	 * The byte parameter is ignored; this constructor lets other classes in the package reach the
	 * private one.
	 */
	GalleryCursorListener(final GalleryMainFragment galleryMainFragment, final byte unused)
	{
		this(galleryMainFragment);
	}
}
