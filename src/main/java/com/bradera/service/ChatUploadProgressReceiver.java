/*
 * Relays chat upload progress broadcasts to the service's static progress handler as message code
 * 1, copying progress, sequence and the fail flag into a Bundle tagged with the upload-chat
 * action; if no handler is registered, the broadcast is dropped.
 */
package com.bradera.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

final class ChatUploadProgressReceiver extends BroadcastReceiver {
    
	
	final CatfishService service;
	
	ChatUploadProgressReceiver(final CatfishService service) {
	
		super();
		this.service=service;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
	
		//=== Post Handler message
		if(CatfishService.progressHandler!=null) {
			
			final Message pmsg = CatfishService.progressHandler.obtainMessage(1);
			
			//=== set data
			final String action = intent.getAction();
			// Missing extras fall back to 0, 0 and false, so a bare broadcast still posts a
			// message with zero progress.
			final int progress = intent.getIntExtra("progress", 0);
			final long chatMessageId = intent.getLongExtra("sequence", 0L);
			final boolean fail  = intent.getBooleanExtra("fail", false);
			
			Bundle b = new Bundle();
			b.putInt("progress", progress);
			b.putLong("sequence", chatMessageId);
			b.putBoolean("fail", fail);
			b.putString("pgbaction", "com.bradera.UPLOAD_CHAT");
			
			pmsg.setData(b);
			
			CatfishService.progressHandler.sendMessage(pmsg);
		}
	}

}
