/*
 * Posts status download progress to the service's static progress handler as message code 4, keyed
 * by a string record id instead of a numeric sequence.
 */
package com.bradera.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

final class StatusDownloadProgressReceiver extends BroadcastReceiver {

	final CatfishService service;
	
	StatusDownloadProgressReceiver(final CatfishService service) {

			super();
			this.service=service;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		
		//=== Post Handler message
	    if(CatfishService.progressHandler!=null && intent!=null) {
	    	
	    	final Message pmsg = CatfishService.progressHandler.obtainMessage(4);
	    	
	    	Bundle b = new Bundle();
			try {
				//=== set data
				final String action = intent.getAction();
				final int progress = intent.getIntExtra("progress", 0);
				// Read from the extra "idRecord" but stored under the Bundle key "idrecord", so
				// consumers must use the lower-case key.
				final String cacheId = intent.getStringExtra("idRecord");
				final boolean fail  = intent.getBooleanExtra("fail", false);
				
		    	// Without a record id nothing is posted, and the obtained Message is left unsent.
		    	if(cacheId!=null) {
					b.putInt("progress", progress);
					b.putString("idrecord", cacheId);
					b.putBoolean("fail", fail);
					b.putString("pgbaction", "com.bradera.DOWNLOAD_STATUS");
					
					pmsg.setData(b);
					
					CatfishService.progressHandler.sendMessage(pmsg);
		    	}
		    	
			} catch(NullPointerException ne) {
				
			}
	    }
	}
}
