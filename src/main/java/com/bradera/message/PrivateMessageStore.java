/*
 * Builds PrivateMessageRecord store and delete tasks as FizzlinkUploadDialog instances. delete
 * queues its task on the service from getService, while store calls the task's run directly on the
 * calling thread. delete is an instance method here and removes no notification.
 */
package com.bradera.message;

import com.bradera.service.CatfishService;

public class PrivateMessageStore {

	private boolean previousSet = false;
	private PrivateMessageRecord previous = null;
	
	/**
	 * A subclass that overrides this changes where delete queues its task; store does not call it.
	 */
	public CatfishService getService() {

		return CatfishService.getInstance();
		
	}
	
	public final void setPrevious(PrivateMessageRecord data) {
		
		this.previousSet = true;
		
		this.previous = data;		
		
	}
	
	public final void delete(String key) {
		
		PrivateMessageRecord data = PrivateMessageRecord.obtain();
		
		data.key = key;
		
		FizzlinkUploadDialog task = new FizzlinkUploadDialog(data, FriendsCategoryActionDialog.DELETE);
		
		getService().enqueueTask(task);

	}
	
	protected final void store(String key, String message, int count, int type) {
			
		PrivateMessageRecord data = PrivateMessageRecord.obtain();
		
		// A non-null previous is needed after setPrevious, since its time is copied without a
		// check.
		if(this.previousSet) {		
			data.time = this.previous.time;
		}
		else {
			data.time = System.currentTimeMillis();
		}		
		
		data.key = key;
		// extra is cleared explicitly because a pooled record could still carry an older value.
		data.extra = null;
		data.flags = count;
		data.count = type;
		data.text = message;
		
		FizzlinkUploadDialog task = new FizzlinkUploadDialog(data, FriendsCategoryActionDialog.STORE);
		
		task.run();
			
	}
	
	protected final boolean hasPrevious() {
		return this.previousSet;
	}

	protected final PrivateMessageRecord getPrevious() {
		return this.previous;
	}
	
}
