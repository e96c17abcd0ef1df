/*
 * Calls shutdownAccount for the stored pin and user id and, on success, waits seven seconds before
 * calling CatfishService.startPushChannel. It follows the UpdateTask contract: the service
 * supplies the RestApiClient through setRequester before run and counts attempts through
 * incrementAttempts and getAttempts.
 */
package com.bradera.service.executor;

import com.bradera.service.ApiResult;
import com.bradera.service.CatfishService;
import com.bradera.service.RestApiClient;
import com.bradera.service.ServiceCallback;
import com.bradera.service.UpdateTask;

public class UserDataProfileRetryTask implements UpdateTask, Runnable{
	private static final String TAG = UserDataProfileRetryTask.class.getName();
	private long timestamp       = 0;
	public int retryCount		 = 0; 
	private RestApiClient serverConnection = null;
	private ServiceCallback listener = null;
	private String userPin = null;
	private String userId = null;
	private ApiResult response = null;
	


	public UserDataProfileRetryTask(ServiceCallback l, String pin, String userid, ApiResult info) {
		// Creation time returned by getStartTime. Unlike the other update tasks in this package,
		// it is set, so it measures age from construction.
		this.timestamp = System.currentTimeMillis();
		this.listener	= l;
		this.userPin	= pin;
		this.userId 	= userid;
		this.response 	= info;
	}

	@Override
	public final void incrementAttempts() { 
		this.retryCount++;
	}

	@Override
	public final void setRequester(RestApiClient _serverConnection) {
		this.serverConnection = _serverConnection;
	}

	@Override
	public final int getAttempts() {
		return this.retryCount;		
	}

	@Override
	public final long getStartTime() {
		return this.timestamp;
	}

	@Override
	public final void cancel() {}
	@Override
	public void run() {
		// A fresh value from uniqueTimeMillis is taken on each run, so a retry sends a new
		// timestamp instead of the first one.
		long timestamp_ = RestApiClient.uniqueTimeMillis();
		ApiResult result = serverConnection.shutdownAccount(this.userPin, this.userId, timestamp_);
		if(result.isSuccess()) {
			try {
				// Blocks the running thread for 7000 ms. An interrupt only cuts the wait short,
				// and startPushChannel still runs.
				Thread.sleep(7000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			CatfishService.startPushChannel();				
		}
		else if(result.isFailure()) {
			this.userPin = CatfishService.nextServerHost();
			// The retry goes through the service singleton after userPin is replaced. Results that
			// are neither success nor failure are ignored.
			CatfishService.getInstance().scheduleRetry(this);								
		}
	}
}
