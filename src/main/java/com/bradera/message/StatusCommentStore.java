/*
 * Creates FizzlinkUploadDialog tasks that store or delete a StatusCommentRecord. store either runs
 * its task on the calling thread or queues it on the CatfishService singleton, depending on its
 * iter flag. If setPrevious was called, store copies that record's time instead of the current
 * clock. The static delete also drops the key's notification.
 */
package com.bradera.message;

import com.bradera.notificationfront.NotificationHelper;
import com.bradera.service.CatfishService;

public class StatusCommentStore {
	
	private boolean previousSet = false;
	private StatusCommentRecord previous = null;

	public static void delete(String key) {
		
		StatusCommentRecord data = StatusCommentRecord.obtain();
		
		data.key = key;
		
		NotificationHelper.removeNotification(key, CatfishService.getInstance());
		
		FizzlinkUploadDialog task = new FizzlinkUploadDialog(data, FriendsCategoryActionDialog.DELETE);
		
		CatfishService.getInstance().enqueueTask(task);

	}
	
	public final void setPrevious(StatusCommentRecord previous) {
		
		this.previousSet = true;
		
		this.previous = previous;		
		
	}
	
	public final void store(String key, String text, int type, int flags, int count, String extra, boolean iter) {
			
		StatusCommentRecord data = StatusCommentRecord.obtain();

		// Once setPrevious has been called, previous must be non-null, because its time is read
		// directly.
		if(this.previousSet) {
			data.time = this.previous.time;
		}
		else {
			data.time = System.currentTimeMillis();
		}
				
		data.key = key;
		data.text = text;
		data.type = type;
		data.flags = flags;
		data.count = count;
		data.extra = extra;

		FizzlinkUploadDialog task = new FizzlinkUploadDialog(data, FriendsCategoryActionDialog.STORE);
		
		// With iter true, the task's run has returned before store does; with false, store returns
		// once the task is queued.
		if(iter==true) {
			
			task.run();
			
		}
		else {
			
			CatfishService.getInstance().enqueueTask(task);
			
		}
		
	}
	
	public final boolean hasPrevious() {
		return this.previousSet;
	}

	protected final StatusCommentRecord getPrevious() {
		return this.previous;
	}
	
}
