/*
 * Sets the owning upload task's cancelled flag when a local broadcast carries a nonzero "sequence"
 * extra equal to that task's own nonzero sequence.
 */
package com.bradera.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receive the Cancel Progress Bar Status-Upload
 */
final class CancelStatusUploadReceiver extends BroadcastReceiver {
	final StatusUploadTask owner;

	CancelStatusUploadReceiver(final StatusUploadTask statusUploadTask) {
		owner = statusUploadTask;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		final long integer = intent.getLongExtra("sequence", 0L);

		// A missing extra reads as 0 and never matches, and a task whose sequence is still 0 is
		// never cancelled.
		if (integer != 0 && owner.sequence != 0 && owner.sequence == integer) {
			String msg = "-----BATALKAN DOWNLOAD ---- SEQ-NYA = " + integer + " OBJSEQ=" + owner.objectSequence
					+ " SEQ " + owner.sequence;
			owner.cancelled = true;
		}
	}
}
