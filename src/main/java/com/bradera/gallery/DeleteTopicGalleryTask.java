/*
 * Deletes the gallery media of one topic, whose key comes from the topic_key extra. The rows are
 * queued for file cleanup and then deleted from storage.
 */
package com.bradera.gallery;

import android.content.Context;
import android.content.Intent;

public final class DeleteTopicGalleryTask extends GalleryRemoverTask {

	final GalleryBroadCastReceiverRemover remover7;
	public DeleteTopicGalleryTask(GalleryBroadCastReceiverRemover remover,	Context context, Intent intent) {
		super(remover, context, intent);
		remover7 = remover;
	}
	
	@Override
	public final void run() {
        new GalleryDataStorage(context);
        
        String groupKey = intent.getStringExtra("topic_key");
        // When the extra is absent nothing is deleted, but the database-updated broadcast is still
        // sent.
        if(groupKey != null){
        	scheduleCleanup(GalleryDataStorage.queryTopicMedia(groupKey));
        	GalleryDataStorage.deleteTopic(groupKey);
        }
        
        remover7.sendGalleryDbUpdatedBroadcast();
	}

}
