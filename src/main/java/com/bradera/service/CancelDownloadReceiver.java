/*
 * Cancels one chat download: on a broadcast whose "sequence" extra matches the owning download's
 * nonzero sequence, it sets that download's cancelled flag.
 */
package com.bradera.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Cancel Download receiver.
 */
final class CancelDownloadReceiver extends BroadcastReceiver {
	
    final ChatDataDownloadExecutor download;
    
	CancelDownloadReceiver(ChatDataDownloadExecutor download) {
		super();
		this.download = download;
	}

	@Override
	public final void onReceive(Context context, Intent i) {
		// A missing extra reads as 0L, which never matches, so a download with sequence 0 cannot
		// be cancelled.
		long rcv_sequence = i.getLongExtra("sequence", 0L);

		// Validate sequence

		if ( rcv_sequence != 0L  &&  download.sequence != 0L &&  download.sequence == rcv_sequence) {
			String message = "-----BATALKAN DOWNLOAD ---- SEQ-NYA = "+rcv_sequence+" OBJSEQ="+download.objectSequence +" SEQ "+download.sequence;
                                                download.cancelled = true;
		}
	}
}
