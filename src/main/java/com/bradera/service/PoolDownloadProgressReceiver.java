/*
 * Posts pool download progress to the service's static progress handler as message code 5, with
 * progress, sequence, fail flag and the DOWNLOAD_POOL tag.
 */
package com.bradera.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

final class PoolDownloadProgressReceiver extends BroadcastReceiver {

	final CatfishService service;
	
	PoolDownloadProgressReceiver(final CatfishService service) {

			super();
			this.service=service;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		
		//=== Post Handler message
	    if(CatfishService.progressHandler!=null && intent!=null) {
	    	
	    	final Message pmsg = CatfishService.progressHandler.obtainMessage(5);
	    	
	    	Bundle b = new Bundle();
			try {
				//=== set data
				final String action = intent.getAction();
				final int progress = intent.getIntExtra("progress", 0);
				final long sequence = intent.getLongExtra("sequence", 0L);
				final boolean fail  = intent.getBooleanExtra("fail", false);
				
				b.putInt("progress", progress);
				b.putLong("sequence", sequence);
				b.putBoolean("fail", fail);
				b.putString("pgbaction", "com.bradera.DOWNLOAD_POOL");
				
				pmsg.setData(b);
				
				CatfishService.progressHandler.sendMessage(pmsg);
			} catch(NullPointerException ne) {
				
			}
	    }
	}
}
