/*
 * Listens for a local broadcast with a "senderpin" extra. When that extra equals the owning
 * PhotoDownloader's friendPin, it sets the downloader's cancelled flag so the download can stop.
 */
package com.bradera.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CancelPhotoDownloadReceiver extends BroadcastReceiver {

	final PhotoDownloader owner;
	
	CancelPhotoDownloadReceiver(PhotoDownloader owner){
		
		super();
		
		this.owner = owner;
		
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		String senderPin = intent.getStringExtra("senderpin");

		if ((senderPin != null) && (owner.friendPin != null)) {

			if(owner.friendPin.equals(senderPin)) {

				String msg = "-----BATALKAN DOWNLOAD ---- SEQ-NYA = "
						+  senderPin;

				owner.cancelled = true;

			}

		}

	}

}
