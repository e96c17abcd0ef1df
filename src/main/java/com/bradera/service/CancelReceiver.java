/*
 * Listens for cancel broadcasts and sets the owning upload's cancelled flag when the intent's
 * "sequence" extra equals that upload's sequence; a zero on either side never matches, so intents
 * without the extra are ignored.
 */
package com.bradera.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CancelReceiver extends BroadcastReceiver {
	
	final FileUploadTask owner;
	
	CancelReceiver(FileUploadTask owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onReceive(Context ctx, Intent i) {
		final long seq = i.getLongExtra("sequence", 0);
		if (seq != 0 && owner.sequence != 0){
			if (owner.sequence == seq) {
				// Matching sequence: mark the upload as cancelled
				String info = "-----BATALKAN DOWNLOAD ---- SEQ-NYA = " +seq + " OBJSEQ=" + owner.objectSequence + " SEQ " + owner.sequence;
				owner.cancelled = true;
			}
		}
	}
}
