package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

/**
 * The top-up page's link to the UI service: once bound, the page's response listener is
 * registered so payment answers reach it.
 */
final class TopupServiceConnection implements ServiceConnection
{
	final EwalletTopupFragment fragment;

	TopupServiceConnection(EwalletTopupFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder)
	{
		fragment.service = (CatfishApi) binder;
		fragment.bound = true;
		// The listener is registered only when a presenter exists and has not finished; otherwise
		// the bind just records the service.
		if(fragment.presenter != null)
		{
			if(!fragment.presenter.isFinished())
			{
				fragment.service.registerDefaultListener(fragment.presenter);
			}
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name)
	{
		// Only the flag is cleared; service keeps its last value.
		fragment.bound = false;
	}
}
