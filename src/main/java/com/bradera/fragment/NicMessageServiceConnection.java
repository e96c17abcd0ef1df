package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Holds the bound service for NicMessageFragment and registers the fragment's messageLoader as its
 * listener once the binding arrives.
 */
final class NicMessageServiceConnection
	implements ServiceConnection
{

    NicMessageServiceConnection(NicMessageFragment nicmessagefragment)
    {
        super();
        fragment = nicmessagefragment;
    }

    public final void onServiceConnected(ComponentName name, IBinder service)
    {
        // The cast assumes the binder the service returns implements CatfishApi; any other binder
        // throws ClassCastException here.
        fragment.serviceClient = (com.bradera.service.CatfishApi)service;
        fragment.serviceBound = true;
        // The loader is registered for general, database and nic callbacks, so all three replies
        // reach the same object.
        fragment.serviceClient.registerDefaultListener(fragment.messageLoader);
        fragment.serviceClient.fetchNicMessages(fragment.messageLoader);
        fragment.serviceClient.addNewNicMessageListener(fragment.messageLoader);
    }

	public final void onServiceDisconnected(ComponentName componentname)
	{
		// Only the flag is cleared; serviceClient keeps the old reference, so callers must check
		// serviceBound before using it.
		fragment.serviceBound = false;
	}

	final NicMessageFragment fragment;
}
