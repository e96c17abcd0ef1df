/*
 * Refreshes one friend in stages chosen by friendType. A STATUS run fetches profile info and
 * queues a profile update, plus a photo-update mark when the server reports the friend not
 * connected. Whatever the outcome, it then submits a PROFILE run for the same friend and queues a
 * status-update mark. A PHOTO run hands the work to PhotoDownloader and queues a photo-update
 * mark, and a PROFILE run fetches and saves the profile tag. Only a PROFILE run with isLast set
 * queues UPDATE_STATUS_FRIENDS, so the flag is passed on unchanged.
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

public final class UpdateFriendExecutor implements UpdateTask, Runnable {
	private final String userId;
	private final String friendPin;
	public CatfishService catfishService = null;
	private RestApiClient serverConnection;
	private String userPin = null;
	private ServiceCallback listener = null;	
	private CatfishApi context = null;
	private long timestamp 		   = 0;
	public int retryCount		   = 0;
	/**
	 * Selects the branch in run. A null value matches no branch, so run then queues nothing.
	 */
	private FriendUpdateType friendType = null;
	/**
	 * Carried into the PROFILE and PhotoDownloader tasks; only a PROFILE run acts on it here.
	 */
	private boolean isLast = false;

	public UpdateFriendExecutor(CatfishApi c, CatfishService b, String p, ServiceCallback l, String userid, String friendpin, FriendUpdateType type, boolean islast) {
		this.context 		 = c;
		this.catfishService 		 = b;		
		this.userPin 	     = p;
		this.listener 		 = l;
		this.userId			 = userid;
		this.friendPin		 = friendpin;
		this.friendType		 = type;
		this.isLast = islast;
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
		if(this.friendType == FriendUpdateType.STATUS) {
			// serverConnection must already be set through setRequester.
			ApiResult result =  serverConnection.getProfileInfo(this.userPin, this.userId, this.friendPin);
			if(result.isSuccess()) {
				MessageRecord m = new MessageRecord();
				m.owner = this.friendPin;
				// owner holds the friend pin and timestamp the server's startTime. The record is
				// queued only if memberTopic is non-empty.
				m.timestamp	= result.startTime;
				
				// A null or empty memberTopic skips both database writes but still reaches the
				// PROFILE submission below.
				if(result.memberTopic != null) {
					if(result.memberTopic.length() > 0) {
						m.replyTo   	= result.memberTopic;
						m.subject		= result.actionTopic;
						
						log = "Friend: " + this.friendPin + " : Post to update profile DB" + ", username = " +  m.owner;	
						CatfishService.enqueueTask(new DatabaseRequestExecutor(
								this.context, 
								this.listener, 
								m,
								ServiceRequestType.UPDATE_FRIENDPROFILE));

						//Update photo
						if(result.connected == false) {
							// A new record is made because m has already been queued for the
							// profile update, so it is not modified afterwards.
							m = new MessageRecord();
							// errorCode 0 plus the friend pin is the shape every mark request in
							// this class uses.
							m.errorCode = 0;
							m.pin  		= this.friendPin;
							CatfishService.enqueueTask(new DatabaseRequestExecutor(
									this.context, 
									this.listener, 
									m,
									ServiceRequestType.UPDATE_FRIEND_PHOTOUPDATE_MARK));	
						}						
					} else {
						log = "Friend: " + this.friendPin + " : Username is zero length";					
					}
				} else {
					log = "Friend: " + this.friendPin + " : Username is NULL";					
				}				
				log = "Friend: " + this.friendPin + " : NOT AVAILABLE";							
			}
			else if (result.isNotFound()) {
				Log.e("UpdateFriendExecutor", "Please Check, Server tell that Photo is not FOUND");
				result.clear();
			}
			else if(result.isFailure()) {
				log = "----GET FRIEND PROFILE:" + this.friendPin + " FAIL: Reschedule!!!---";	
				// userPin changes before scheduleRetry, and the PROFILE task built below also
				// takes the updated value.
				this.userPin = CatfishService.nextServerHost();
				result.clear();
				this.catfishService.scheduleRetry(this);								
			} else if(!result.isSuccess()) {
				log = "----GET FRIEND PROFILE:" + this.friendPin + " ERROR: DROP---";	
				
				result.clear();
			}					

			// Runs after every STATUS outcome, failure included. A failure therefore both
			// reschedules this STATUS task and starts a PROFILE task, and each rerun submits
			// another one.
			this.catfishService.submitTask(new UpdateFriendExecutor(
					this.context, 
					this.catfishService, 
					this.userPin, 
					this.listener, 
					this.userId, 
					this.friendPin,					
					FriendUpdateType.PROFILE,
					this.isLast			
					));
			// The status-update mark is likewise queued on every STATUS outcome.
			MessageRecord record = new MessageRecord();
			record.errorCode = 0;
			record.pin  		= this.friendPin;
			CatfishService.enqueueTask(new DatabaseRequestExecutor(
					this.context, 
					this.listener, 
					record,
					ServiceRequestType.UPDATE_FRIEND_STATUSUPDATE_MARK));
			

		}

		else
			if(this.friendType == FriendUpdateType.PHOTO) {
				// PhotoDownloader receives isLast, but a PHOTO run never reaches the
				// UPDATE_STATUS_FRIENDS step at the end of this method.
				this.catfishService.submitTask(new PhotoDownloader(
						this.listener, 
						this.context, 
						this.catfishService, 
						this.userPin, 
						this.userId, 
						this.friendPin, 
						this.isLast), 2);				
				// The photo-update mark is queued as soon as submitTask returns.
				MessageRecord record = new MessageRecord();
				record.errorCode = 0;
				record.pin  		= this.friendPin;
				CatfishService.enqueueTask(new DatabaseRequestExecutor(
						this.context, 
						this.listener, 
						record,
						ServiceRequestType.UPDATE_FRIEND_PHOTOUPDATE_MARK));	
				
			} else if(this.friendType == FriendUpdateType.PROFILE){
				// Same tag fetch and save as GetUserDataProfileExecutor.run. A failure reschedules
				// this PROFILE task with a replaced userPin.
				ApiResult result =  serverConnection.getProfileTag(this.userPin, this.userId, this.friendPin);
				if(result.isSuccess()) {
					final String log_ = "----GET USER DATA PROFILE---" + result.caption+ " " + result.toString();
					Log.e("UpdateFriendExecutor", "Saving data profile to db, friendpin:" + result.topic + " data:" + result.caption);
					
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
					final String log_ = "----GET USER DATA PROFILE: " + result.topic + " NOT FOUND ----"; 
					
				}
				else if(result.isFailure()) {
					this.userPin = CatfishService.nextServerHost();
					this.catfishService.scheduleRetry(this);								
				} else {			
					Log.e("UpdateFriendExecutor", "Please Check, Server tell that something wrong in our parameter");
				}
				result.clear();
			}
		
		// Checked after every PROFILE outcome, failure included, so each run of a last PROFILE
		// task queues UPDATE_STATUS_FRIENDS.
		if(this.isLast && this.friendType == FriendUpdateType.PROFILE) {
			// This constructor takes no record; the request type alone tells the database task
			// what to do.
			CatfishService.enqueueTask(new DatabaseRequestExecutor(this.context, this.listener, ServiceRequestType.UPDATE_STATUS_FRIENDS));
		}
	}
}
