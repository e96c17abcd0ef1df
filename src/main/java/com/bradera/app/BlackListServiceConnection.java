/*
 * Connects the blacklist screen to the service. On connect it keeps the service API, sets the
 * bound flag, registers the screen's blackList listener and passes that same object to
 * fetchStatusList. Disconnect only clears the bound flag.
 */
package com.bradera.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class BlackListServiceConnection
    implements ServiceConnection
{

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder iBinder)
    {
        this.view.service = (CatfishApi)iBinder;
        this.view.bound = true;
        this.view.service.addBlacklistNicNameListener(this.view.blackList);
        this.view.service.fetchStatusList(this.view.blackList);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        this.view.bound = false;
    }

    final BlackListView view;

    BlackListServiceConnection(BlackListView iview)
    {
        super();
        this.view = iview;
    }
}
