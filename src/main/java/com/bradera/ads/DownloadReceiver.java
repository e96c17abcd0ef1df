/*
 * Broadcast receiver that sets its FileDownloader's finished flag when an intent carries a nonzero
 * sequence extra; a missing extra reads as 0 and is ignored.
 */
package com.bradera.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadReceiver extends BroadcastReceiver {
	
	final FileDownloader owner;
	
	DownloadReceiver(FileDownloader owner) {
		this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Long seq = intent.getLongExtra("sequence", 0);
		if (seq != 0) {
			owner.finished = true;
		}
	}
}
