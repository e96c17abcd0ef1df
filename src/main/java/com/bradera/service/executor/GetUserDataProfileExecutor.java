/*
 * Fetches one friend's profile tag from the server and, on success, hands the returned topic, size
 * and caption to a database task that saves them under SAVE_DATA_PROFILE. As an UpdateTask it lets
 * the service count attempts and inject the RestApiClient through setRequester. That injection has
 * to happen before run, because run uses serverConnection directly. A failed call reschedules this
 * same object, so retryCount and the replaced userPin carry into the next attempt.
 */
package com.bradera.service.executor;

import android.util.Log;

import com.bradera.service.ApiResult;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageRecord;
import com.bradera.service.RestApiClient;
import com.bradera.service.ServiceCallback;
import com.bradera.service.ServiceRequestType;
import com.bradera.service.UpdateTask;
import com.bradera.service.task.DatabaseRequestExecutor;

public final class GetUserDataProfileExecutor implements UpdateTask, Runnable {
	private final String userId;
	private final String friendPin;
	public CatfishService catfishService = null;
	/**
	 * Set only through setRequester; run dereferences it without a check.
	 */
	private RestApiClient serverConnection;
	private String userPin = null;
	private ServiceCallback listener = null;	
	private CatfishApi context = null;
	private long timestamp       = 0;
	public int retryCount		 = 0; 

	public GetUserDataProfileExecutor(CatfishApi c, CatfishService b, String p, ServiceCallback l, String userid, String friendpin) {
		this.context 		= c;
		this.catfishService 		= b;		
		this.userPin 			= p;
		this.listener		= l;
		this.userId			= userid;
		this.friendPin		= friendpin;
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
	public final void run() {
		ApiResult result =  serverConnection.getProfileTag(userPin, this.userId, this.friendPin);
		if(result.isSuccess()) {
			final String log = "----GET USER DATA PROFILE---" + result.caption+ " " + result.toString();
			Log.e("GetUserDataProfileExecutor", "Saving data profile to db, friendpin:" + result.topic + " data:" + result.caption);
			
			// The SAVE_DATA_PROFILE record uses recipient for the returned topic, queuedTime for
			// sizeBytes and text for the caption.
			MessageRecord m = new MessageRecord();
			m.recipient  = result.topic;
			m.queuedTime = result.sizeBytes;
			m.text		 = result.caption;
						
			CatfishService.enqueueTask(new DatabaseRequestExecutor(
					this.context, 
					this.listener, 
					m,
					ServiceRequestType.SAVE_DATA_PROFILE));
		}
		else if (result.isNotFound()) {
			final String log = "----GET USER DATA PROFILE: " + result.topic + " NOT FOUND ----"; 
			
		}
		else if(result.isFailure()) {
			// userPin is replaced before scheduleRetry, so the rescheduled run sends the new
			// value.
			this.userPin = CatfishService.nextServerHost();
			this.catfishService.scheduleRetry(this);								
		} else {			
			Log.e("GetUserDataProfileExecutor", "Please Check, Server tell that something wrong in our parameter");
		}
		// clear runs on every branch, after any needed fields have been copied into the record.
		result.clear();
	}
}
