/*
 * Sends the open-channel request that comes before block upload for an UploadTask, then routes the
 * outcome. Resuming sessions skip the request. A cancellation cleans up and posts a failure task.
 * Success posts the success task, which schedules a P2pUploadChannel. Failure switches to the next
 * server host and reschedules this same object.
 */
package com.bradera.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dkm.imes.R;

final class P2pOpenChannel implements UpdateTask, Runnable{

	final UploadTask session;
	private long createdTime;

	public int attempts;
	
	private P2pOpenChannel(UploadTask session){

		this.session = session;
		this.createdTime = System.currentTimeMillis();
		attempts = 0;
		
	}
	
	/**
	 * The byte argument is ignored; this constructor only delegates to the private one, which
	 * stamps the creation time that getStartTime returns.
	 */
	P2pOpenChannel(UploadTask session, byte unused){
		
		this(session);
		
	}
	
	@Override
	public final void incrementAttempts() {

		++attempts;
		
	}

	@Override
	public final void setRequester(RestApiClient session) {

		this.session.tracker = session;
		
	}

	@Override
	public final int getAttempts() {

		return attempts;
		
	}

	@Override
	public final long getStartTime() {
		
		return createdTime;
		
	}

	@Override
	public final void cancel() {
		
	}

	@Override
	public final void run() {

		// Resuming sessions skip the open request entirely, and the success task schedules the
		// block uploader directly.
		if(session.isResuming()){
			CatfishService.postToDbHandler(new UserSendSuccessTask(session,
					session.service.getResources().getString(R.string.user_sending)));
			return;
		}
		
		final String logMessage1 = "----P2P Open Channel (datasize=" + String.valueOf(session.fileLength) + ")----";

		final ApiResult result = session.tracker.openP2pChannel(
				session.pin,
					session.conversationKey,
					session.senderName,
					session.uploadType,
					session.startTime,
					session.fileLength,
					session.fileName,
					session.sequence);
		
		final String logMessage2 = "cancel upload is " + String.valueOf(session.cancelled); 
		
		// The cancelled flag is checked only after the request returns, so a cancel that arrives
		// during the call still wins over a successful result.
		if(session.cancelled){
			
			LocalBroadcastManager.getInstance(session.service)
					.unregisterReceiver(session.cancelReceiver);
			
			Intent taskProgress = new Intent("com.dkm.paytrenmessenger.intents.action.DOWNLOAD_POOL");
			taskProgress.putExtra("progress", 101);
			taskProgress.putExtra("sequence", session.sequence);
			
			LocalBroadcastManager.getInstance(session.service)
				.sendBroadcast(taskProgress);
			
			result.clear();
			
			if (session.thumbnailFile != null)
	        {
				switch(session.uploadType){
				
				// Only upload type 1 deletes the thumbnail file; other types leave it in place.
				case 1:
			        
			        if(session.thumbnailFile.exists())
			            session.thumbnailFile.delete();
			        
			        break;
			        
				}
				
	        }
			
			CatfishService.postToDbHandler(new UserSendFailTask(session, 
					session.service.getResources().getString(R.string.user_send_fail)));
			
		}else if (result.isSuccess()) {

			CatfishService.postToDbHandler(new UserSendSuccessTask(session,
					session.service.getResources().getString(R.string.user_sending)));
			
			result.clear();
			
		} else if (result.isFailure()) {

			// Rotating the host before rescheduling makes the retry use the next host from
			// nextServerHost; the attempt count is not checked here.
			session.pin = CatfishService.nextServerHost();
			session.service.scheduleRetry(this, 2);
			
			result.clear();

		} else {
			
			result.clear();
			
		}
		
	}
	
}
