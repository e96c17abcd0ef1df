/*
 * Reads every friend pin from local storage, joins them with commas and queues a
 * FriendListUploader that carries the owner's retry limit. With no pins it logs and uploads
 * nothing.
 */
package com.bradera.service;

import android.database.Cursor;
import android.util.Log;

final class FriendPinsCollector implements Runnable
{
	final FriendListUpdateTask owner;

	FriendPinsCollector(final FriendListUpdateTask owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		final ChatDataStorage store = new ChatDataStorage(owner.service);
		final FriendListStorage flstore = new FriendListStorage(owner.service);
		
		final Cursor cursor = FriendListStorage.getAllFriendPins();
		final int fpinIndex = cursor.getColumnIndex("friendpin");
		final int cursorCount = cursor.getCount();
		
		String pinList = "";
		cursor.moveToFirst();
		// Example: rows a, b and c give "a,b,c"; a comma goes before every pin after the first.
		for (int i = 0; i < cursorCount; ++i)
		{
			if (i > 0) pinList += ",";
			pinList += cursor.getString(fpinIndex);
			cursor.moveToNext();
		}
		if (pinList.length() > 0)
		{
			owner.service.submitTask((UpdateTask) new FriendListUploader(owner, pinList, owner.maxRetries));
		}
		else
		{
			Log.e("FriendListUpdateExecutor", "FRIENDLIST UPDATE: NO FRIEND PINS FOUND: DROP !!!");
		}
		
		pinList = null;
		// Closed only after the pin list has been built and the upload submitted.
		cursor.close();
	}
}
