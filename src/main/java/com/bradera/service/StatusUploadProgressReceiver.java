/*
 * Posts status upload progress to the service's static progress handler as message code 2, with
 * progress, sequence, fail flag and the UPLOAD_STATUS tag in a Bundle.
 */
package com.bradera.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

final class StatusUploadProgressReceiver extends BroadcastReceiver {
	
	final CatfishService service;
	
	StatusUploadProgressReceiver(final CatfishService service) {
	
			super();
			this.service=service;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		
		//=== Post Handler message
	    if(CatfishService.progressHandler!=null) {
	    	
	    	// The what value of 2, together with the pgbaction tag, separates these posts from
	    	// those of the other progress receivers that share the same handler.
	    	final Message pmsg = CatfishService.progressHandler.obtainMessage(2);
	    	
	    	//=== set data
	    	final String action = intent.getAction();
			// Missing extras read as 0, 0L and false.
			final int progress = intent.getIntExtra("progress", 0);
			final long sequence = intent.getLongExtra("sequence", 0L);
			final boolean fail  = intent.getBooleanExtra("fail", false);
			
			Bundle b = new Bundle();
			b.putInt("progress", progress);
			b.putLong("sequence", sequence);
			b.putBoolean("fail", fail);
			b.putString("pgbaction", "com.bradera.UPLOAD_STATUS");
			
			pmsg.setData(b);
			
			CatfishService.progressHandler.sendMessage(pmsg);
	    }
	}

}
