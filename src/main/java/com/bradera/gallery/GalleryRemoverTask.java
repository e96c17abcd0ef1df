/*
 * Base for the gallery delete tasks. It keeps the remover, context and triggering intent for
 * subclasses, and sends file deletion to a separate cleanup task.
 */
package com.bradera.gallery;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

public abstract class GalleryRemoverTask implements Runnable {

	final GalleryBroadCastReceiverRemover remover;
	protected Intent intent;
	protected Context context;
	
	public GalleryRemoverTask(GalleryBroadCastReceiverRemover remover, Context context, Intent intent){
		this.remover = remover;
		this.intent = intent;
		this.context = context;
	}
	
	/**
	 * The cursor belongs to the FileCleanupTask from here on, and that task closes it. A null
	 * cursor is allowed; the task then does nothing.
	 */
	protected final void scheduleCleanup(Cursor cursor){
		//file dihapus lewat task terpisah di remover
		FileCleanupTask task = new FileCleanupTask(remover, cursor);
		GalleryBroadCastReceiverRemover.postToRemover(task);
	}
}
