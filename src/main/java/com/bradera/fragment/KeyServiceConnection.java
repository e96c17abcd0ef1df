/*
 * Service connection that records binding state on the fragment: connecting stores the binder as
 * its key service and sets bound, and disconnecting clears bound again.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class KeyServiceConnection implements ServiceConnection
{
	final MigrateKeyFragment fragment;

	KeyServiceConnection (MigrateKeyFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onServiceConnected (ComponentName name, IBinder binder)
	{
		// The cast requires the binder the service returns to be a CatfishApi instance.
		this.fragment.keyService = (CatfishApi)binder;
		this.fragment.bound = true;
	}

	@Override
	public final void onServiceDisconnected (ComponentName name)
	{
		this.fragment.bound = false;
	}

}
