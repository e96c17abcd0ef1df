/*
 * Removes status (topic) media from the gallery. With a nonzero rcvtimestamp only older rows are
 * removed; otherwise all topic media goes. Queried rows go to file cleanup before storage deletes
 * them, and the update is then broadcast.
 */
package com.bradera.gallery;

import android.content.Context;
import android.content.Intent;

public final class DeleteStatusGalleryTask extends GalleryRemoverTask{

	final GalleryBroadCastReceiverRemover remover3;
	public DeleteStatusGalleryTask(GalleryBroadCastReceiverRemover remover,	Context context, Intent intent) {
		super(remover, context, intent);
		remover3 = remover;
	}

	@Override
	public final void run() {
        new GalleryDataStorage(context);
        
        long deleteBefore = 0;
        // A missing rcvtimestamp extra defaults to 0, which takes the delete-all branch.
        if((deleteBefore = intent.getLongExtra("rcvtimestamp", 0)) != 0){
        	scheduleCleanup(GalleryDataStorage.queryTopicMediaBefore(deleteBefore));
        	GalleryDataStorage.deleteTopicMediaBefore(deleteBefore);
        }
        else{
        	scheduleCleanup(GalleryDataStorage.queryAllTopicMedia());
        	GalleryDataStorage.deleteTopicMessages();
        }
        
        remover3.sendGalleryDbUpdatedBroadcast();
	}

}
