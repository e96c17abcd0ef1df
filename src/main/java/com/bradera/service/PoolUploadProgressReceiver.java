/*
 * Posts pool upload progress to the service's static progress handler as message code 3, with
 * progress, sequence, fail flag and the UPLOAD_POOL tag in its Bundle.
 */
package com.bradera.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

final class PoolUploadProgressReceiver extends BroadcastReceiver {
	
	final CatfishService service;
	
	PoolUploadProgressReceiver(final CatfishService service) {
	
			super();
			this.service=service;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {

		// With no progress handler registered, the broadcast is ignored and no Message is taken
		// from the pool.
		if(CatfishService.progressHandler!=null) {
			
			final Message pmsg = CatfishService.progressHandler.obtainMessage(3);

			
			//=== set data
			final String action = intent.getAction();
			final int progress = intent.getIntExtra("progress", 0);
			// sequence defaults to 0L when the extra is absent and is passed on unchanged.
			final long sequence = intent.getLongExtra("sequence", 0L);
			final boolean fail  = intent.getBooleanExtra("fail", false);
			
			Bundle b = new Bundle();
			b.putInt("progress", progress);
			b.putLong("sequence", sequence);
			b.putBoolean("fail", fail);
			b.putString("pgbaction", "com.bradera.UPLOAD_POOL");
			
			pmsg.setData(b);
			
			CatfishService.progressHandler.sendMessage(pmsg);
		}
	}

}
