/*
 * Fetches a friend's profile photo. Construction takes a per-friend lock keyed by friendPin with a
 * unique downloadId, registers the cancel receiver and records a start time. run checks that the
 * lock is still held by this instance, then checks storage and asks the server for profile info.
 * It then opens a temp file and schedules a FriendPhotoDownloader built from this object. abort,
 * onFail, onComplete and cancel each undo parts of that setup, and when isPending is set they
 * drive the periodic worker's pending list.
 */
package com.bradera.service;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.bradera.media.PhotoStorage;
import com.bradera.notificationfront.NotificationHelper;
import com.bradera.notificationfront.NotificationItem;
import com.bradera.service.task.DatabaseRequestExecutor;
import com.bradera.util.LockManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class PhotoDownloader implements UpdateTask, Runnable {

	String requesterPin = null;
	String ownPin = null;
	private String photoKey = null;
	String friendPin = null;

	CatfishService service = null;
	
	/**
	 * In this class only run sets totalSize, remaining and outputStream; chunkCount and
	 * bytesWritten stay 0 here.
	 */
	int totalSize = 0;
	int chunkCount = 0;
	FileOutputStream outputStream = null;
	int bytesWritten = 0;

	int remaining = 0;

	/**
	 * Set by CancelPhotoDownloadReceiver when a cancel broadcast names this friendPin; run itself
	 * does not read it.
	 */
	boolean cancelled;
	
	/**
	 * 16384 bytes; run sets remaining to one less, 16383.
	 */
	static int CHUNK_SIZE = 16 * 1024;
	
	private RestApiClient session = null;

	public int attempts = 0;
	
	public String lockKey = null;
	public String downloadId = null;
	
	public boolean updateFriends = false;
	private ServiceCallback callback = null;
	private CatfishApi callbackAlt = null;
	
	/**
	 * When true, the end paths update the periodic worker by removing or re-pushing friendPin and
	 * running the next pending download.
	 */
	boolean isPending = false;
	
	private long startTime;
	
	BroadcastReceiver cancelReceiver = new CancelPhotoDownloadReceiver(this);
	
	public PhotoDownloader(CatfishService service, String requesterPin, String ownPin, String friendPin){
		
		initialize(service, requesterPin, ownPin, friendPin);
		isPending = false;
		
	}
	
	/**
	 * The byte argument only selects this constructor, which marks the download as pending.
	 */
	public PhotoDownloader(CatfishService service, String requesterPin, String ownPin, String friendPin, byte bogus){
		
		initialize(service, requesterPin, ownPin, friendPin);
		isPending = true;
		
	}
	
	public PhotoDownloader(ServiceCallback callback, CatfishApi callback2, CatfishService service, String requesterPin, String ownPin, String friendPin, boolean updateFriends){
		
		initialize(service, requesterPin, ownPin, friendPin);
		
		isPending = true;
		
		this.callback = callback;
		this.callbackAlt = callback2;
		this.updateFriends = updateFriends;
		
	}
	
	/**
	 * Called by every constructor. The lock taken here is released in abort (given a key), in
	 * cancel and in run's storage check.
	 */
	private void initialize(CatfishService service, String requesterPin, String ownPin, String friendPin){
		
		this.service = service;
		this.requesterPin = requesterPin;
		this.ownPin = ownPin;
		this.friendPin = friendPin;
		
		// session is still null during construction, so the client at index 0 is used until
		// setRequester replaces it.
		if(session == null)
			session = CatfishService.getApiClient(0);
				
		lockKey = "ppfdownload:" + this.friendPin;
		// downloadId tells this instance apart from others for the same friend, and run compares
		// it with the lock holder.
		downloadId = String.valueOf(RestApiClient.uniqueTimeMillis());
		
		LockManager.acquire(lockKey, downloadId);
		
		startTime = System.currentTimeMillis();
		
		LocalBroadcastManager.getInstance(this.service).registerReceiver(cancelReceiver, 
    			new IntentFilter("com.dkm.paytrenmessenger.intents.action.CANCEL_PROFILE_DOWNLOAD"));
		
	}
	
	final void notifyProgress(int state){
		
		NotificationItem notification = new NotificationItem();
		
		// The key is downloadId, the same key that cancelNotification removes.
		notification.key = "" + downloadId;
		notification.count = 9;
		notification.state = state;
		
		MessageRecord chat = MessageRecord.obtain();
		
		chat.pin = ownPin;
		chat.recipient = friendPin;
		chat.replyTo = this.photoKey;
		
		notification.message = chat;
		
		NotificationHelper.addNotification(notification, service);
		
	}
	
	final void cancelNotification(){
		
		NotificationHelper.removeNotification("" + downloadId, service);
		
	}

	@Override
	public final void incrementAttempts() {
		
		++attempts;
		
	}

	@Override
	public final void setRequester(RestApiClient session) {
		
		this.session = session;
		
	}
	
	/**
	 * A null lockKey skips the release; run passes null when it finds no lock held at all.
	 */
	public final void abort(String lockKey){
		
		if(lockKey != null)
			LockManager.release(lockKey);
		
		cancelNotification();

		LocalBroadcastManager.getInstance(service)
			.unregisterReceiver(cancelReceiver);
		
		// A pending download is taken off both the pending and tracker lists before the next
		// pending one is started.
		if(isPending){
			
			service.getPeriodicWorker().removePending(friendPin);
			service.getPeriodicWorker().removeTracker(friendPin);
			
			String logMessage = "DOWNLOAD ABORTED: " + friendPin + " EXECUTE NEXT PENDING";
			
			service.getPeriodicWorker()
				.executeByDownloader(service);
			
		}
		
	}

	@Override
	public final int getAttempts() {
	
		return attempts;
		
	}

	@Override
	public final long getStartTime() {
		
		return startTime;
		
	}

	/**
	 * Unlike onFail, this releases the lock and starts the next pending download through
	 * executeByService, and it leaves the receiver and notification in place.
	 */
	@Override
	public final void cancel() {
		
		LockManager.release(lockKey);
		
		if(isPending){
		
			String logMessage = "DROP BY SERVICE " + friendPin + " PHOTO: EXECUTE NEXT PENDING AND ADD TO PENDING"; 
			
			service.getPeriodicWorker().executeByService(service);
			service.getPeriodicWorker().pushPending(friendPin);
			
		}
		
	}
	
	public void onFail(){
		
		cancelNotification();
		
		LocalBroadcastManager.getInstance(this.service)
		.unregisterReceiver(cancelReceiver);
	
		if(isPending){
			
			String logMessage = "FAIL TO DOWNLOAD " + friendPin + " PHOTO: EXECUTE NEXT PENDING AND ADD TO PENDING"; 
			
			service.getPeriodicWorker()
				.executeByDownloader(service);
			
			service.getPeriodicWorker().pushPending(friendPin);
			
		}
		
	}
	
	public void onComplete(){
		
		cancelNotification();
		
		LocalBroadcastManager.getInstance(this.service)
			.unregisterReceiver(cancelReceiver);
		
		this.service.getPeriodicWorker()
			.removeTracker(friendPin);
			
		if(isPending){
			
			this.service.getPeriodicWorker()
				.executeByDownloader(this.service);
		
		}
		
		if(this.updateFriends)
			CatfishService.enqueueTask(new DatabaseRequestExecutor(
					this.callbackAlt, this.callback, ServiceRequestType.UPDATE_PHOTO_FRIENDS));
		
	}

	@Override
	public void run() {
		
		// Continues only when the lock exists and its holder is this downloadId; another holder or
		// no lock ends the download through abort.
		if(LockManager.isLocked(lockKey)){
			
			if(!LockManager.isHeldBy(lockKey, downloadId)){
				abort(lockKey);
				return;
			}
			
		}else{
			
			Log.e("PPFDownloadExecutor", "INCONSISTENT LOCK!!!: DROP");
			abort(null);
			return;
			
		}
		
		if (!PhotoStorage.isStorageReady()) {
			
			String logMessage = "Friend (" + friendPin + ") Photo Download:Media Storage is NOT MOUNTED: ABORT !!!";
			
			LockManager.release(lockKey);
			
			cancelNotification();
			
			LocalBroadcastManager.getInstance(this.service)
				.unregisterReceiver(cancelReceiver);
			
			if(isPending){
				
				String logMessage2 = "FAIL TO DOWNLOAD:MEDIA NOT MOUNTED: " + friendPin + " PHOTO: ADD "
						+ friendPin + " TO PENDING LIST";
				
				service.getPeriodicWorker()
					.pushPending(friendPin);
				
			}
			
			cancelNotification();
			
			LocalBroadcastManager.getInstance(this.service)
				.unregisterReceiver(cancelReceiver);
			
			return;
			
		}
		
		ApiResult result = session.getProfileInfo(this.requesterPin, this.ownPin, this.friendPin);
		
		if(result.isFailure()){
			
			String logMessage2 = "Friend (" + friendPin + ") Photo Download: FAIL GET USER PROFILE: Re schedule";
			cancelNotification();
			LocalBroadcastManager.getInstance(this.service).unregisterReceiver(cancelReceiver);
			// The lock stays held across the retry, so the rescheduled run passes its lock check,
			// but the receiver was just unregistered and initialize does not run again.
			requesterPin = CatfishService.nextServerHost();
			service.scheduleRetry(this, 2);
			
			result.clear();
			return;
    		
		}
		
		if(result.isNotFound()){
			
			String logMessage2 = "Friend (" + friendPin + ") Photo Download: USER PROFILE NOT FOUND: DROP";
			abort(lockKey);
			result.clear();
			return;
    		
		}
		
		if(!result.isSuccess()){
			
			String logMessage2 = "Friend (" + friendPin + ") Photo Download: ERROR GET USER PROFILE: DROP";
			abort(lockKey);
			result.clear();
			return;
    		
		}
		
		// Both unavailable cases end the same way through abort; they differ only in the log text.
		if(!result.connected){
			
			cancelNotification();
			
			LocalBroadcastManager.getInstance(this.service)
				.unregisterReceiver(cancelReceiver);
			
			if(result.finished){
			
				String logMessage3 = "Friend (" + friendPin + ") Photo Download: PHOTO IS INCOMPLETE (BECOME AVAILABLE): DROP";
				abort(lockKey);
				result.clear();
				return;
				
			}else{
			
				String logMessage2 = "Friend (" + friendPin + ") Photo Download: PHOTO IS NOT AVAILABLE: DROP";
				abort(lockKey);
				result.clear();
				return;
			
			}
		}
		
		// The size comes from the reply's retryCount and the photo key from memberTopic;
		// notifyProgress then uses that key.
		totalSize = result.retryCount;
		photoKey = result.memberTopic;
		
		notifyProgress(0);
		
		remaining = CHUNK_SIZE - 1;
		
		try {
			
			// The own photo and friends' photos go to different temp files; compareTo returning 0
			// means the two strings are equal.
			if(friendPin.compareTo(ownPin) == 0){
				
				final File destination = PhotoStorage.createOwnTempPhotoFile();	
				outputStream = new FileOutputStream(destination);
				
			}else{
				
				final File destination = PhotoStorage.createTempPhotoFile(friendPin);	
				outputStream = new FileOutputStream(destination);
				
			}
			
			// The friend leaves the pending list only after the temp file has opened.
			service.getPeriodicWorker().removePending(friendPin);
			
			String logMessage3 = "Friend (" + friendPin + ") Photo Download: Start Download...";
			
			// The chunk transfer itself runs in FriendPhotoDownloader, which receives this object;
			// run returns here with the stream left open.
			service.scheduleRetry(
        			new FriendPhotoDownloader(this), 2);
			
		}catch(FileNotFoundException fnfe){
			
			String logMessage2 = "Friend (" + friendPin + ") Photo Download: " + fnfe.toString();
			abort(lockKey);
			
			try{
				
				outputStream.flush();
				outputStream.close();
				
			}catch(Exception e){}
			
		}catch(Exception e1){
			
			e1.printStackTrace();
			String logMessage2 = "Friend (" + friendPin + ") Photo Download Fail";
			abort(lockKey);
			
			try{
				
				outputStream.flush();
				outputStream.close();
				
			}catch(Exception e){}
			
		}
		
	}

}
