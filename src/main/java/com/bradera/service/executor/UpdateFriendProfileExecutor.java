/*
 * Fetches a friend's profile info once. On success it starts a photo download when the server
 * reports connected, and queues a profile database update when memberTopic is non-empty. The
 * record comes from MessageRecord.obtain: it is handed to the database task when queued and
 * released otherwise. A failure reschedules the same object with a replaced userPin, while
 * not-found and other results are logged or dropped. Unlike UpdateFriendExecutor, connected being
 * true starts the download here, and no PROFILE stage follows.
 */
package com.bradera.service.executor;

import android.util.Log;

import com.bradera.service.ApiResult;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageRecord;
import com.bradera.service.PhotoDownloader;
import com.bradera.service.RestApiClient;
import com.bradera.service.ServiceCallback;
import com.bradera.service.ServiceRequestType;
import com.bradera.service.UpdateTask;
import com.bradera.service.task.DatabaseRequestExecutor;

public final class UpdateFriendProfileExecutor implements UpdateTask, Runnable {
	private final String userId;
	private final String friendPin;
	
	public CatfishService catfishService = null;
	private RestApiClient serverConnection;
	private String userPin = null;
	private ServiceCallback listener = null;	
	private CatfishApi context = null;
	private long timestamp 		   = 0;
	public int retryCount		   = 0; 

	public UpdateFriendProfileExecutor(CatfishApi c, CatfishService b, String p, ServiceCallback l, String userid, String friendpin) {
		this.context 		 = c;
		this.catfishService 		 = b;		
		this.userPin 	     = p;
		this.listener 		 = l;
		this.userId			 = userid;
		this.friendPin		 = friendpin;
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
		String log = "----GET FRIEND PROFILE: (" + this.friendPin+ ") profile";
		
		// serverConnection has to be injected through setRequester before run.
		ApiResult result =  serverConnection.getProfileInfo(this.userPin, this.userId, this.friendPin);
		if(result.isSuccess()) {
			
			//Handle Photo update
			if(result.connected == true) {		
				// Submitted before the profile fields are checked, so the download starts even
				// when the profile write is skipped.
				this.catfishService.submitTask(new PhotoDownloader(
						this.catfishService,
						this.userPin,
						this.userId,
						this.friendPin,
						(byte) 0),
						2 );
			} else {
				log = "Friend (" + this.friendPin + "): No Photo Available";
			}
			
			MessageRecord m = MessageRecord.obtain();
			m.owner = this.friendPin;
			m.timestamp	= result.startTime;
			
			// A null or empty memberTopic falls through to release; only the queued path returns
			// early.
			if(result.memberTopic != null) {
				if(result.memberTopic.length() > 0) {
					m.replyTo   	= result.memberTopic;
					m.subject		= result.actionTopic;
					
					log = "Friend: " + this.friendPin + " : Post to update profile DB";	
					
					CatfishService.enqueueTask(new DatabaseRequestExecutor(
							this.context,
							this.listener, 
							m,
							ServiceRequestType.UPDATE_FRIENDPROFILE));
					// Returning here keeps m from being released while the queued database task
					// still holds it.
					return;
				} else {
					log = "Friend: " + this.friendPin + " : Username is zero length";					
				}
			} else {
				log = "Friend: " + this.friendPin + " : Username is NULL";					
			}
			
			log = "Friend: " + this.friendPin + " : NOT AVAILABLE";			
			// Reached only when no database task took m.
			m.release();
		}

		else if (result.isNotFound()) {
			Log.e("UpdateFriendProfileExecutor", "Please Check, Server tell that Photo is not FOUND");
			result.clear();
		}

		else if(result.isFailure()) {
			log = "----GET FRIEND PROFILE:" + this.friendPin + " FAIL: Reschedule!!!---";	
			
			// userPin is replaced before scheduleRetry so the rescheduled run uses the new value.
			this.userPin = CatfishService.nextServerHost();
			result.clear();
			this.catfishService.scheduleRetry(this);								
		} else if(!result.isSuccess()) {
			log = "----GET FRIEND PROFILE:" + this.friendPin + " ERROR: DROP---";			
			result.clear();
		}		
	}
}
