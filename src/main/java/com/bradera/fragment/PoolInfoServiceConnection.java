package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PoolInfoServiceConnection 
								implements ServiceConnection
{
	final PoolInfoFragment fragment;

	PoolInfoServiceConnection(PoolInfoFragment fragment)
	{
		this.fragment = fragment;
	}
	
	public void onServiceConnected(ComponentName name, IBinder service) 
    {
       
        // The binder is cast straight to the API type, so the service must run in the same
        // process.
        fragment.serviceBinder = (com.bradera.service.CatfishApi)service;
        fragment.bound = true;
        fragment.serviceBinder.checkPoolMute(
        fragment.controller, fragment.topicKey);
        fragment.serviceBinder.registerDefaultListener(fragment.controller);
        // Flushes results queued before the bind completed. The controller null check runs only
        // after controller has already been passed to subscribeTopic and registerListener.
        PoolInfoFragment.sendPendingMessages();
        if (fragment.controller != null)
        	fragment.controller.refresh();
    }
    
	public void onServiceDisconnected(ComponentName className) 
	{
		fragment.bound = false;
	}
	
}
