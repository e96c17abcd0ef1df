/*
 * Deletes every gallery row for the conversation key in the intent. First the rows are queried and
 * handed to file cleanup, then the conversation is deleted from storage, then listeners are told
 * the gallery database changed.
 */
package com.bradera.gallery;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

public final class DeleteConversationGalleryTask extends GalleryRemoverTask {

	final GalleryBroadCastReceiverRemover remover5;
	public DeleteConversationGalleryTask(GalleryBroadCastReceiverRemover remover,	Context context, Intent intent) {
		super(remover, context, intent);
		remover5 = remover;
	}
	
	@Override
	public final void run() {
        new GalleryDataStorage(context);
        
        String convKey = intent.getStringExtra("conversation_key");
        String recipient = intent.getStringExtra("recipient");

        // This query runs before deleteConversation, so the cursor given to cleanup is taken while
        // the conversation's rows still exist.
        Cursor cursor = GalleryDataStorage.queryConvkeyMedia(convKey);
        String debug = "--- ConvKeyGalleryDelete ---" + cursor.getCount();
        
        scheduleCleanup(cursor);
        GalleryDataStorage.deleteConversation(convKey);
        
        remover5.sendGalleryDbUpdatedBroadcast();
	}

}
