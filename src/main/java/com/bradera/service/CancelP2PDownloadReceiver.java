/*
 * Marks a running P2PDownloadTask as cancelled when a broadcast carries a "sequence" extra equal
 * to the task's own; a zero sequence on either side never matches.
 */
package com.bradera.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CancelP2PDownloadReceiver extends BroadcastReceiver {
	final P2PDownloadTask _task;
	
		CancelP2PDownloadReceiver(final P2PDownloadTask task)
		{
			this._task = task;
		}
		@Override
		public final void onReceive(Context context, Intent intent) {
			long seq = intent.getLongExtra("sequence", 0);
			if ((seq != 0) && (_task.sequence != 0) && (_task.sequence == seq))
			{
				String str = "-----BATALKAN DOWNLOAD ---- SEQ-NYA = " + seq;
				_task.cancelled = true;
			}
			
		}
}
