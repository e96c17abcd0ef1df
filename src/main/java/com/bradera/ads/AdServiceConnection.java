/*
 * Service connection for AdManager. On connect it stores the binder as CatfishApi, marks the
 * manager bound and asks for an ad view with empty AdParams, reporting back to the manager's
 * handler. On disconnect it clears bound.
 */
package com.bradera.ads;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class AdServiceConnection implements ServiceConnection {
	
	final AdManager manager;

	AdServiceConnection(AdManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
				
		manager.binder = (CatfishApi) service;
		
		manager.bound = true;
		
		AdParams params = new AdParams();
		
		manager.binder.fetchAdView(manager.serviceCallback, params);
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		
		manager.bound = false;
	}

}
