/*
 * Queues chat-record store and delete tasks for the CatfishService singleton. After setPrevious
 * supplies an earlier ChatDataRecord, isResuming reports true, store stamps the new record with
 * that record's time rather than the clock, and getResumeState hands the earlier record back.
 * delete also clears the notification filed under the key.
 */
package com.bradera.message;

import com.bradera.notificationfront.NotificationHelper;
import com.bradera.service.CatfishService;

public class ResumableTransfer {

	private boolean previousSet = false;
	private ChatDataRecord previous = null;

	public static void delete(String key) {
		
		ChatDataRecord data = ChatDataRecord.obtain();
		
		data.key = key;
				
		// Removal happens immediately, ahead of the queued delete task.
		NotificationHelper.removeNotification(key, CatfishService.getInstance());
		
		FizzlinkUploadDialog task = new FizzlinkUploadDialog(data, FriendsCategoryActionDialog.DELETE);
		
		CatfishService.getInstance().enqueueTask(task);

	}
	
	public final void setPrevious(ChatDataRecord previous) {
		this.previousSet = true;
		this.previous = previous;
	}
	
	public final void store(String key, String text, String extra, int priority, int type, int isViewed, int status, long timestamp, String otherUserName) {
			
		ChatDataRecord data = ChatDataRecord.obtain();
		
		// previous.time is read unchecked, so a null passed to setPrevious makes this throw.
		if(this.previousSet) {					
			data.time = previous.time;
		}
		else {
			data.time = System.currentTimeMillis();
		}		
		
		data.key = key;
		data.text = text;
		data.flags = priority;
		data.type = type;		
		data.state = status;		
		data.extra = otherUserName;
		data.title = extra;
		// The timestamp argument survives only as decimal text in id, e.g. 1500 becomes "1500";
		// time comes from the branch above.
		data.id = String.valueOf(timestamp);
		data.count = isViewed;
		
		FizzlinkUploadDialog task = new FizzlinkUploadDialog(data, FriendsCategoryActionDialog.STORE);
		
		CatfishService.getInstance().enqueueTask(task);
		
	}
	
	public final boolean isResuming() {
		return this.previousSet;
	}
	
	protected final ChatDataRecord getResumeState() {
		return this.previous;
	}	
	
}
