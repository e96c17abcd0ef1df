/*
 * Runs one friend-list sync. It fetches the server's marker through getFriendList2 and compares it
 * with the flist_timestamp preference. When the local value is newer, or differs in the way traced
 * below, it posts a FriendPinsCollector to the database handler, which queues a
 * FriendListUploader. loginPin and loginToken are static, so every instance and the uploader read
 * and overwrite the same pair. setRequester must be called before run, because requester starts
 * null.
 */
package com.bradera.service;

import com.bradera.backup.BackupManager;
import com.bradera.setting.CatfishPreferences;

public final class FriendListUpdateTask implements Runnable, UpdateTask
{
	public volatile CatfishService service = null;
	
	public static String loginPin;
	public static String loginToken;
	public ServiceCallback listener = null;

	/**
	 * retryCount counts the failures seen by run; runCount is a separate tally changed only
	 * through incrementAttempts.
	 */
	public int retryCount, maxRetries;
	
	public RestApiClient requester = null;
	private long startTime = 0; 
	public int runCount = 0;
	
	public FriendListUpdateTask(final CatfishService svc, final String pin, final String token)
	{
		service = svc;
		FriendListUpdateTask.loginPin = pin;
		FriendListUpdateTask.loginToken = token;
		listener = null;
		
		retryCount = 0;
		// The first failure leaves retryCount at 1 and retries; the second makes it 2, which is
		// not below 2, so the task stops.
		maxRetries = 2;
		
		startTime = System.currentTimeMillis();
	}

	public FriendListUpdateTask(final ServiceCallback listener, final CatfishService svc, final String pin, final String token)
	{
		service = svc;
		FriendListUpdateTask.loginPin = pin;
		FriendListUpdateTask.loginToken = token;
		this.listener = listener;
	
		retryCount = 0;
		// With a listener, the task requeues itself until its 99th failure.
		maxRetries = 99;
		
		startTime = System.currentTimeMillis();
	}
	
	@Override
	public final void run()
	{
		ApiResult result = requester.getFriendList2(loginPin, loginToken);

		if (result.isSuccess())
		{
			final CatfishPreferences pref = CatfishService.getPreferenceStore();
			final long flistTimestamp = pref.getLong("flist_timestamp", 0);
			// Example: stored 100 and server 150 stores 150. Stored 150 and server 100 posts the
			// collector. Server 0 with stored 0 matches no branch. Server 0 with stored 50 posts
			// the collector.
			if (flistTimestamp < result.sizeBytes && result.sizeBytes != 0)
			{
				pref.edit().putLong("flist_timestamp", result.sizeBytes).commit();
			}
			else if (flistTimestamp != result.sizeBytes)
			{
				CatfishService.postToDbHandler(new FriendPinsCollector(this));
			}
			new BackupManager().scheduleFriendBackup(service);
		}
		else if (result.isFailure())
		{
			//INCREMENT THE RETRY COUNT AND TRY AGAIN
			retryCount++;
			if (retryCount < maxRetries)
			{
				// Overwrites the static loginPin, which other instances and FriendListUploader
				// also read, with the next server host, then requeues this same instance.
				loginPin = CatfishService.nextServerHost();
				service.scheduleRetry(this, 0);
			}
		}
		else
		{
			// A result that is neither success nor failure still triggers the local-pin upload and
			// a backup.
			CatfishService.postToDbHandler(new FriendPinsCollector(this));
			new BackupManager().scheduleFriendBackup(service);
		}
		// Runs on every branch, including after a requeue; the retried run calls getFriendList2
		// again and gets a new result.
		result.clear();
	}
	
	@Override
	public final void setRequester(final RestApiClient r) 
	{
		requester = r;
	}

	@Override
	public final void incrementAttempts() 
	{
		++this.runCount;
	}

	@Override
	public final int getAttempts() 
	{
		return this.runCount;
	}

	@Override
	public final long getStartTime() 
	{
		return startTime;
	}

	@Override
	public final void cancel() 
	{
	}
}
