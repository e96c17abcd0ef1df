/*
 * Tracks the service for the update-version screen. On connect the binder is cast to the service
 * API and stored with the bound flag set. On disconnect only the flag is cleared, so the service
 * field keeps its last value.
 */
package com.bradera.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class UpdateVersionServiceConnection
    implements ServiceConnection
{

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder iBinder)
    {
        this.activity.service = (CatfishApi)iBinder;
        this.activity.serviceBound = true;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        this.activity.serviceBound = false;
    }

    
    final UpdateVersion activity;

    UpdateVersionServiceConnection(UpdateVersion iActivity)
    {
        super();
        this.activity = iActivity;
    }
}
