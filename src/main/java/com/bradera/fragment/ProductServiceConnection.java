package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

/**
 * Stores the bound service binder on the fragment and hooks up the response listener.
 */
final class ProductServiceConnection implements ServiceConnection
{
	final EwalletTopupListProductFragment fragment;
	
	ProductServiceConnection(EwalletTopupListProductFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder)
	{
		fragment.service = (CatfishApi) binder;
		fragment.bound = true;
		
		// Register the response listener once the service is bound
		if(fragment.presenter != null)
		{
			// Only a presenter that is not finished is registered.
			if(!fragment.presenter.isFinished())
			{
				fragment.service.registerDefaultListener(fragment.presenter);
			}
		}
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName name) 
	{
		fragment.bound = false;
	}
}
