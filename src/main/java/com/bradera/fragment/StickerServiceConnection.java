/*
 * On connect, stores the binder as StickerFragment's service and sets bound. It builds the grid
 * adapter if the view already exists and hands the service to the fragment's image loader. A
 * disconnect clears only bound.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class StickerServiceConnection implements ServiceConnection
{
	final StickerFragment fragment;
	
	StickerServiceConnection(StickerFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onServiceConnected(ComponentName className, IBinder service)
	{
		fragment.service = (CatfishApi)service;
		fragment.bound = true;
				
		if(fragment.gridView!=null){
		   fragment.initAdapter();
		}
		
		fragment.imageLoader.setConnection(fragment.service);
	}

	@Override
	public final void onServiceDisconnected(ComponentName classname)
	{
		fragment.bound = false;
	}
}
