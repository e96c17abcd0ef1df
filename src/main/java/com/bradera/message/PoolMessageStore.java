/*
 * Builds FizzlinkUploadDialog store and delete tasks around a PoolMessageRecord and queues them on
 * the CatfishService singleton. A record passed to setPrevious makes store copy its time instead
 * of the current clock. The static delete also removes any notification with the same key.
 */
package com.bradera.message;

import com.bradera.notificationfront.NotificationHelper;
import com.bradera.service.CatfishService;

public class PoolMessageStore {

	private boolean previousSet = false;
	private PoolMessageRecord previous = null;

	public static void delete(String key) {
		
		// Only key is filled in, so the other fields keep what a pooled record held.
		PoolMessageRecord data = PoolMessageRecord.obtain();
		
		data.key = key;

		NotificationHelper.removeNotification(key, CatfishService.getInstance());
		
		FizzlinkUploadDialog task = new FizzlinkUploadDialog(data, FriendsCategoryActionDialog.DELETE);
		
		CatfishService.getInstance().enqueueTask(task);

	}
	
	public final void setPrevious(PoolMessageRecord previous) {
		
		this.previousSet = true;
		
		this.previous = previous;		
		
	}
	
	protected final void store(String key, String text, int type, int count, String extra) {
			
		PoolMessageRecord data = PoolMessageRecord.obtain();

		// previous must be non-null once previousSet is true, because its time is read without a
		// check.
		if(this.previousSet) {
			data.time = this.previous.time;
		}
		else {
			data.time = System.currentTimeMillis();
		}
		
		data.key = key;
		data.text = text;
		data.type = type;
		data.count = count;
		data.extra = extra;

		FizzlinkUploadDialog task = new FizzlinkUploadDialog(data, FriendsCategoryActionDialog.STORE);
		
		CatfishService.getInstance().enqueueTask(task);
		
	}
	
	protected final boolean hasPrevious() {
		return this.previousSet;
	}
	
}
