/*
 * Records the service binding for ForceVersionUpdateFragment: on connect it stores the binder as
 * the service API and sets the bound flag, and on disconnect it clears only the flag, leaving the
 * stored service in place.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class ForceVersionServiceConnection implements ServiceConnection { 
	
	ForceVersionUpdateFragment fragment;
	
	ForceVersionServiceConnection(ForceVersionUpdateFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		this.fragment.service = (CatfishApi)service;
		this.fragment.bound = true;		
	}
	   
	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		this.fragment.bound = false; 
	}
		
}
