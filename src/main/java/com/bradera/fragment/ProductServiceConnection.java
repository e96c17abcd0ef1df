package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

/**
 * Stores the bound service binder on the fragment and asks for the product list for the presenter.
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
		
		// Ask for the product list once the service is bound
		if(fragment.presenter != null)
		{
			// Only a presenter that is not finished gets the list.
			if(!fragment.presenter.isFinished())
			{
				fragment.service.fetchTopupProductList(fragment.presenter);
			}
		}
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName name) 
	{
		fragment.bound = false;
	}
}
