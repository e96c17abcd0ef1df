package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

/**
 * Stores the bound UI service on an AddNewFriendQrFragment and tracks the bound flag for it.
 */
final class AddNewFriendQrServiceConnection implements ServiceConnection {
    private final AddNewFriendQrFragment owner;

    AddNewFriendQrServiceConnection(AddNewFriendQrFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName arg0, IBinder arg1) {
        owner.uiService = (CatfishApi) arg1;
        owner.bound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        // The uiService reference is kept after disconnect, so callers must check bound too.
        owner.bound = false;
    }
}
