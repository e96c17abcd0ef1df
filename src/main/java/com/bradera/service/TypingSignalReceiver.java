/*
 * Turns typing broadcasts into messages for the service's static main handler, each carrying a
 * TypingSignalExecutor for the friend pin taken from the intent.
 */
package com.bradera.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class TypingSignalReceiver extends BroadcastReceiver {

	final CatfishService service;
	
	TypingSignalReceiver(final CatfishService service) {

			super();
			this.service=service;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		
		String action=intent.getAction();
		Message message=null;
		
		if(CatfishService.mainHandler != null) {		
 			// The two recognised actions differ only in the ServiceMessageType ordinal used as
 			// what and in the executor's final flag, which is false while typing and true when
 			// done.
 			if(action.compareTo("com.dkm.paytrenmessenger.intents.action.USER_ONTYPING") == 0)	{
					
						String friendpin=intent.getStringExtra("friendpin");					
						message=CatfishService.mainHandler.obtainMessage(ServiceMessageType.SENDING_ONTYPING_SIGNAL.ordinal(), new TypingSignalExecutor(service, friendpin, false));
			 
			} else if(action.compareTo("com.dkm.paytrenmessenger.intents.action.USER_ONTYPING_DONE") == 0)	{
								
						String friendpin = intent.getStringExtra("friendpin");
						message=CatfishService.mainHandler.obtainMessage(ServiceMessageType.SENDING_ONTYPING_DONE_SIGNAL.ordinal(), new TypingSignalExecutor(service, friendpin, true));
 			}
		
 			// Any other action leaves message null, so nothing is sent.
 			if(message != null) CatfishService.mainHandler.sendMessage(message);
		}
	}

}
