/*
 * Listens for local cancel broadcasts for one download. When the "id" extra equals the owning
 * downloader's recordId, it sets that downloader's cancelled flag, which MediaDownloader.run and
 * ChunkDownloadTask check before acting.
 */
package com.bradera.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CancelMediaDownloadReceiver extends BroadcastReceiver {
	final MediaDownloader downloader;
	
	CancelMediaDownloadReceiver(MediaDownloader adownloader) {
		super();
		this.downloader = adownloader;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String id = intent.getStringExtra("id");
		String text = "id : "+ id;
		
		// A broadcast without an id, or a downloader started without a recordId, can never match,
		// so both return early.
		if(id==null){
			return;
		}
		if (this.downloader.recordId == null) {
			return;
		}
		if (this.downloader.recordId.equals(id)) {
			String stateInfo = "-----BATALKAN DOWNLOAD ---- id-NYA = " + id + " midrecord=" + this.downloader.recordId;
			this.downloader.cancelled = true;
		}
	}
}
