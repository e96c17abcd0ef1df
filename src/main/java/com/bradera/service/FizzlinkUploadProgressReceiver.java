/*
 * Forwards upload progress broadcasts to the service's static progress handler as message code 6,
 * with a Bundle of progress, sequence, fail flag and the FIZZLINKUPLOAD action tag. Code 6 and the
 * tag set these posts apart from the other progress receivers, which use codes 1 to 5.
 */
package com.bradera.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

final class FizzlinkUploadProgressReceiver extends BroadcastReceiver {
	
	final CatfishService service;
	
	FizzlinkUploadProgressReceiver(final CatfishService service) {
	
		super();
		
		this.service=service;
		
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {

		//=== Post Handler message
		if(CatfishService.progressHandler!=null) {
					
			// obtainMessage takes a pooled Message with what set to 6; setData and sendMessage
			// then queue it on the handler.
			final Message pmsg = CatfishService.progressHandler.obtainMessage(6);
					
			//=== set data
			final String action = intent.getAction();
			final int progress = intent.getIntExtra("progress", 0);
			final long sequence = intent.getLongExtra("sequence", 0L);
			final boolean fail  = intent.getBooleanExtra("fail", false);
					
					Bundle b = new Bundle();
					b.putInt("progress", progress);
					b.putLong("sequence", sequence);
					b.putBoolean("fail", fail);
					b.putString("pgbaction", "com.bradera.action.FIZZLINKUPLOAD");
					
					pmsg.setData(b);
					
					CatfishService.progressHandler.sendMessage(pmsg);
		}

	}

}
