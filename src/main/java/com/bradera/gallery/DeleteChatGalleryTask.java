/*
 * Clears the personal chat part of the gallery. If the intent has a nonzero rcvtimestamp, only
 * rows received before that time are removed; otherwise all personal media rows are removed. In
 * both cases the matching rows go to file cleanup before the rows are deleted, and the change is
 * broadcast at the end.
 */
package com.bradera.gallery;

import android.content.Context;
import android.content.Intent;

public final class DeleteChatGalleryTask extends GalleryRemoverTask{

	final GalleryBroadCastReceiverRemover remover2;
	public DeleteChatGalleryTask(GalleryBroadCastReceiverRemover remover,	Context context, Intent intent) {
		super(remover, context, intent);
		remover2 = remover;
	}
	
	@Override
	public final void run() {
        new GalleryDataStorage(context);
        
        long deleteBefore = 0;
        // getLongExtra returns 0 when the extra is missing, and an explicit 0 means the same
        // thing, so both cases delete every personal media row.
        if((deleteBefore = intent.getLongExtra("rcvtimestamp", 0)) != 0){
        	scheduleCleanup(GalleryDataStorage.queryPersonalMediaBefore(deleteBefore));
        	GalleryDataStorage.deletePersonalBefore(deleteBefore);
        }
        else{
        	scheduleCleanup(GalleryDataStorage.queryPersonalMedia());
        	GalleryDataStorage.deletePersonalMessages();
        }
        
        remover2.sendGalleryDbUpdatedBroadcast();
	}

}
