package com.bradera.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives the transfer progress that the *ProgressReceiver classes post (what 1 chat upload, 2
 * status upload, 3 pool upload, 4 status download, 5 pool download, 6 fizzlink upload). It keeps
 * the last progress and whether it failed per transfer id in the maps that attachCallbackData hands to a
 * newly attached screen, and passes each update to the listener registered under the message's
 * "pgbaction".
 */
final class ProgressHandler extends Handler
{
	ProgressHandler()
	{
		// Bound to the main looper, so map changes and listener calls happen on the UI thread
		// whatever thread posts.
		super(Looper.getMainLooper());
	}

	@Override
	public final void handleMessage(Message msg)
	{
		Bundle b = msg.getData();
		String action = b.getString("pgbaction");
		// A message with neither idrecord nor sequence gets the id "0".
		String id = b.containsKey("idrecord") ? b.getString("idrecord") : String.valueOf(b.getLong("sequence"));
		int progress = b.getInt("progress", 0);
		boolean failed = b.getBoolean("fail", false);

		// A finished (over 100) or failed transfer no longer has a progress to restore.
		if (CatfishService.messagesByPin != null && CatfishService.messageRecords != null)
		{
			// A progress over 100, such as 101, or a failure removes the entry.
			if (progress > 100 || b.getBoolean("fail", false))
			{
				CatfishService.messagesByPin.remove(id);
				CatfishService.messageRecords.remove(id);
			}
			else
			{
				CatfishService.messagesByPin.put(id, Integer.valueOf(progress));
				CatfishService.messageRecords.put(id, Boolean.valueOf(failed));
			}
		}

		// With no action nobody is told, though the maps are still updated.
		ServiceCallback cb = action == null ? null : CatfishService.getCallback(action);
		if (cb != null && !cb.isFinished())
		{
			cb.onProgressUpdate(id, progress, failed);
		}
	}
}
