/*
 * Saves one incoming gallery message into storage. A MessageRecord is built from the bundle, and
 * its extra field is filled with the value PoolDataStorage.getTopicTitle returns for the record's
 * rowKey. Then the message is either updated or stored as new, depending on the bundle's action.
 */
package com.bradera.gallery;

import android.content.Context;
import android.os.Bundle;

import com.bradera.pool.PoolDataStorage;
import com.bradera.service.MessageRecord;

public final class GalleryBroadcastTask implements Runnable {

	final GalleryBroadCastReceiver receiver;
	
	private Bundle bundle;
	
	private Context context;
	
	public GalleryBroadcastTask(GalleryBroadCastReceiver receiver, Context context, Bundle bundle) {
		this.receiver = receiver;
		this.bundle = bundle;
		this.context = context;
	}

	@Override
	public final void run() {
        // Both storages are constructed with the context before their static methods below are
        // called; only the gallery instance is kept, for saveMessage.
        new PoolDataStorage(context);
        GalleryDataStorage galleryDataStorage = new GalleryDataStorage(context);
        
        MessageRecord mr = GalleryBroadCastReceiver.bundleToMessage(bundle);
        mr.extra = PoolDataStorage.getTopicTitle(mr.rowKey);
        
        String action = bundle.getString("action");
        // Only the SLINK_UPDATE action updates an existing record; any other action saves the
        // message as a new entry.
        if(action.equals("com.dkm.paytrenmessenger.intents.action.GALLERY_SLINK_UPDATE")){
        	GalleryDataStorage.updateRecord(mr);
        }
        else{
        	galleryDataStorage.saveMessage(mr);
        }
        // Once the record is stored, the bundle reference is dropped and the record released, so
        // this task cannot be run a second time.
        bundle = null;
        mr.release();
        
	}

}
