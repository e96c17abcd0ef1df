package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class FriendProfileDetailServiceConnection implements ServiceConnection {
    final FriendProfileDetailFragment fragment;

    FriendProfileDetailServiceConnection(FriendProfileDetailFragment profileFragment) {
        fragment = profileFragment;
    }

    /**
     * Marks the service bound before loading the profile and flushing queued messages, since those
     * steps rely on the service.
     */
    public final void onServiceConnected(ComponentName name, IBinder service) {
        fragment.profileService = (CatfishApi) service;
        fragment.serviceBound = true;
        fragment.profileService.fetchMyProfile(fragment.profileCallback, fragment.friendPin);
        FriendProfileDetailFragment.flushPendingMessages();
    }

    /**
     * Only the flag is cleared; callers check it before using the service.
     */
    public final void onServiceDisconnected(ComponentName name) {
        fragment.serviceBound = false;
    }
}
