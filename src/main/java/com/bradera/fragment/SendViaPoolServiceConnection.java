package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

/**
 * Stores the binder and requests the topic list as soon as the bind succeeds.
 */
final class SendViaPoolServiceConnection implements ServiceConnection {

	SendViaPoolServiceConnection(SendViaPoolFragment instance) {
		fragment = instance ;
	}

	final SendViaPoolFragment fragment ;

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		fragment.serviceBinder = ((CatfishApi) binder) ;
		fragment.serviceBound = true ;
		fragment.serviceBinder .fetchTopics(fragment.cursorCallback);		
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// Only the flag is cleared; serviceBinder still points at the old binder.
		fragment.serviceBound = false ;		
	}
	
}
