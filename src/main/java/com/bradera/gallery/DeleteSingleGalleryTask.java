/*
 * Deletes the gallery record of one message. The message is rebuilt from the intent's extras, its
 * media rows are queued for file cleanup when a cursor comes back, and the record is deleted
 * whether or not any media was found.
 */
package com.bradera.gallery;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.bradera.service.MessageRecord;

public final class DeleteSingleGalleryTask extends GalleryRemoverTask{

	final GalleryBroadCastReceiverRemover remover6;
	public DeleteSingleGalleryTask(GalleryBroadCastReceiverRemover remover,	Context context, Intent intent) {
		super(remover, context, intent);
		remover6 = remover;
	}

	@Override
	public final void run() {
        new GalleryDataStorage(context);
        
        MessageRecord mr = GalleryBroadCastReceiver.bundleToMessage(intent.getExtras());
        Cursor cursor = GalleryDataStorage.queryMediaOfMessage(mr);
        // A null cursor is skipped here, but the record delete and the broadcast below still run.
        if(cursor != null){
        	scheduleCleanup(cursor);
        }
        
        GalleryDataStorage.deleteMessage(mr);
        
        remover6.sendGalleryDbUpdatedBroadcast();
	}

}
