/*
 * Links the pending-friends fragment to its bound service. On connect it stores the binder as the
 * service API, marks the fragment bound and fetches all pending requests into the fragment's
 * listener; on disconnect it only clears the bound flag.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class PendingServiceConnection implements ServiceConnection {
    
    final PendingFriendsFragment fragment;
    
    PendingServiceConnection(final PendingFriendsFragment pendingFriendFragment){
        fragment=pendingFriendFragment;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder binder) {
        // The binder is cast directly, so the service must return an IBinder that also implements
        // CatfishApi.
        fragment.service = (CatfishApi)binder;
        fragment.bound = true;
        fragment.service.fetchAllPendingRequests(fragment.pendingListener);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        fragment.bound = false;
    }
}
