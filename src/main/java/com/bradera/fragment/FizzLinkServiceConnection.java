/*
 * Receives the upload fragment's service binding: on connect it stores the binder as the service
 * API, sets the bound flag and registers the fragment's upload helper with the service, and on
 * disconnect it clears only the bound flag.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class FizzLinkServiceConnection implements ServiceConnection { 
	
	FizzLinkUploadFragment fragment;
	
	FizzLinkServiceConnection(FizzLinkUploadFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		this.fragment.service = (CatfishApi)service;
		this.fragment.bound = true;	
		this.fragment.service.addFizzlinkUploadListener(this.fragment.uploadHelper);
		this.fragment.service.uploadFizzlinkList(this.fragment.uploadHelper);
		this.fragment.service.registerDefaultListener(this.fragment.uploadHelper);
	}
	   
	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		this.fragment.bound = false; 
	}
		
}
