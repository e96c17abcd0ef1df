/*
 * Uploads a comma-joined list of local friend pins and, on success, stores this upload's timestamp
 * in flist_timestamp, which the next FriendListUpdateTask compares with the server's value. It
 * sends FriendListUpdateTask's static login pair, and it requeues itself through the owner's
 * service on failure.
 */
package com.bradera.service;

import android.util.Log;

final class FriendListUploader implements Runnable, UpdateTask
{
	public int runCount = 0;
	private long startTime = 0;
	
	private RestApiClient requester = null;
	private String pinList = "";
	private long timestamp = 0;

	private int retryCount, maxRetries;
	
	final FriendListUpdateTask owner;
	
	public FriendListUploader(final FriendListUpdateTask owner, final String pinList, final int maxRetries)
	{
		this.owner = owner;
		requester = null;
		runCount = 0; 
		startTime = 0;
		
		// requester was just set to null, so this always takes API client 0; setRequester can
		// replace it later.
		if (null == requester) requester = CatfishService.getApiClient(0);
		this.pinList = pinList;
		// Fixed at construction, so every retry sends the same timestamp and a success stores
		// exactly this value.
		timestamp = RestApiClient.uniqueTimeMillis();
		
		retryCount = 0;
		this.maxRetries = maxRetries;
		
		startTime = System.currentTimeMillis();
	}
	
	@Override
	public final void run()
	{
		ApiResult result = requester.setFriendList(FriendListUpdateTask.loginPin, FriendListUpdateTask.loginToken, timestamp, pinList);

		if (result.isSuccess())
		{
			CatfishService.getPreferenceStore().edit().putLong("flist_timestamp", timestamp).commit();
		}
		else if (result.isFailure())
		{
			//INCREMENT THE RETRY COUNT AND TRY AGAIN
			retryCount++;
			// retryCount starts at 0, so maxRetries 2 allows one retry after the first failure.
			if (retryCount < maxRetries)
			{
				// Changes the static pin that FriendListUpdateTask instances also use.
				FriendListUpdateTask.loginPin = CatfishService.nextServerHost();
				owner.service.scheduleRetry(this, 0);
			}
		}
		else
		{
			// A result that is neither success nor failure drops the upload and leaves only this
			// log line.
			Log.e("FriendListUpdateExecutor", "FRIENDLIST UPDATE: Error when update friendlist: DROP !!!");
		}
		result.clear();
	}
	
	@Override
	public final void setRequester(final RestApiClient requester)
	{
		this.requester = requester;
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
	public final void cancel() 
	{
	}

	@Override
	public final long getStartTime() 
	{
		return startTime;
	}
}
