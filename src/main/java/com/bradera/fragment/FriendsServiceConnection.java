/*
 * Binds the fragment to the service. On connect it stores the binder as friendService, marks the
 * fragment bound and requests the current group's contacts with the presenter; on disconnect only
 * the bound flag is cleared.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class FriendsServiceConnection implements ServiceConnection {

    final FriendsCategoryChildFragment fragment;

    FriendsServiceConnection(FriendsCategoryChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        // The cast requires the service to return a binder that implements CatfishApi.
        fragment.friendService = (CatfishApi) service;
        fragment.bound = true;
        //register cursor callback when service connected
        fragment.friendService.fetchChildGroupContacts(fragment.presenter, (Integer) fragment.groupIds.get(fragment.groupId));
    }

    @Override
    public final void onServiceDisconnected(ComponentName arg0) {
        fragment.bound = false;
    }

}
