/*
 * Turns store and delete requests into FizzlinkUploadDialog tasks carrying a NicMessageRecord and
 * queues them on the CatfishService singleton. If setPrevious was called first, store reuses that
 * record's time instead of reading the clock. delete is static and also removes the notification
 * filed under the same key.
 */
package com.bradera.message;

import com.bradera.notificationfront.NotificationHelper;
import com.bradera.service.CatfishService;

public class NicMessageStore {

	private boolean previousSet = false;
	private NicMessageRecord previous = null;

	public static void delete(String key) {
		
		// Only key is set, so the other fields keep whatever a pooled record held.
		NicMessageRecord data = NicMessageRecord.obtain();
		
		data.key = key;
		
		// The notification goes away at once, before the queued deletion task has run.
		NotificationHelper.removeNotification(key, CatfishService.getInstance());
		
		FizzlinkUploadDialog task = new FizzlinkUploadDialog(data, FriendsCategoryActionDialog.DELETE);

		CatfishService.getInstance().enqueueTask(task);

	}
	
	public final void setPrevious(NicMessageRecord previous) {
		
		this.previousSet = true;
		
		this.previous = previous;		
		
	}
	
	protected final void store(String key, String message, int flags, int type, String extra, String title) {
			
		NicMessageRecord data = NicMessageRecord.obtain();
		
		// Once setPrevious has been called, previous is dereferenced here, so passing it null
		// makes store throw.
		if(this.previousSet) {		
			data.time = this.previous.time;
		}
		else {
			data.time = System.currentTimeMillis();
		}		
		
		data.key = key;		
		data.text = message;
		data.flags = flags;
		data.type = type;		
		data.extra = extra;
		data.title = title;
		
		FizzlinkUploadDialog task = new FizzlinkUploadDialog(data, FriendsCategoryActionDialog.STORE);
		
		CatfishService.getInstance().enqueueTask(task);
			
	}
	
	protected final boolean hasPrevious() {
		return this.previousSet;
	}
	
}
