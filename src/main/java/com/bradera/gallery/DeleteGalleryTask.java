/*
 * Removes the gallery's Sc media, either the rows received before a nonzero rcvtimestamp or all of
 * them. Matching rows are queued for file cleanup before the rows are deleted, and a
 * database-updated broadcast follows.
 */
package com.bradera.gallery;

import android.content.Context;
import android.content.Intent;

public final class DeleteGalleryTask extends GalleryRemoverTask{

	final GalleryBroadCastReceiverRemover remover4;
	public DeleteGalleryTask(GalleryBroadCastReceiverRemover remover,	Context context, Intent intent) {
		super(remover, context, intent);
		remover4 = remover;
	}

	@Override
	public final void run() {
        new GalleryDataStorage(context);
        
        long deleteBefore = 0;
        // A missing extra and an explicit 0 both read as 0 here, and 0 selects the
        // delete-everything branch.
        if((deleteBefore = intent.getLongExtra("rcvtimestamp", 0)) != 0){
        	scheduleCleanup(GalleryDataStorage.queryScMediaBefore(deleteBefore));
        	GalleryDataStorage.deleteScBefore(deleteBefore);
        }
        else{
        	scheduleCleanup(GalleryDataStorage.queryScMedia());
        	GalleryDataStorage.deleteScMessages();
        }
        
        remover4.sendGalleryDbUpdatedBroadcast();
	}

}
