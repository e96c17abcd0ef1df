/*
 * Receives the bind result for ChangeLogFragment: the binder, cast to CatfishApi, goes into the
 * fragment's service field and bound is set. A disconnect clears only bound and leaves service in
 * place.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class ChangeLogServiceConnection implements ServiceConnection{
	
	final ChangeLogFragment fragment;
	
	ChangeLogServiceConnection(ChangeLogFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onServiceConnected(ComponentName className, IBinder service)
	{
		fragment.service = (CatfishApi)service;
		fragment.bound = true;
	}

	@Override
	public final void onServiceDisconnected(ComponentName classname)
	{
		fragment.bound = false;
	}
	
}
