/*
 * Cursor listener the fragment builds along with its view; it keeps a fragment reference, and its
 * onCursor override ignores every key, cursor and code.
 */
package com.bradera.fragment;

import android.database.Cursor;

import com.bradera.service.CatfishEmptyListener;

public final class NullCursorCallback extends CatfishEmptyListener
{
	final MigrateKeyFragment fragment;

	public NullCursorCallback (MigrateKeyFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onCursor (String key, Cursor cursor, int code)
	{
		;
	}
}
