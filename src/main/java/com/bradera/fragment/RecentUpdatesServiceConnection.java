/*
 * Links the fragment to its bound service. On connect it casts the binder to CatfishApi, stores it
 * and sets serviceBound on the fragment, then asks for the recent updates through the fragment's
 * query callback. Disconnection leaves that state untouched.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class RecentUpdatesServiceConnection implements ServiceConnection {

    RecentUpdatesServiceConnection(RecentUpdatesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        fragment.service = (CatfishApi) ibinder;
        fragment.serviceBound = true;
        // onCreateView assigns queryCallback before it calls bindService, so the callback is set
        // by the time this runs.
        fragment.service.fetchRecentUpdates(fragment.queryCallback);
    }

    public final void onServiceDisconnected(ComponentName componentname) {
    }

    final RecentUpdatesFragment fragment;
}
