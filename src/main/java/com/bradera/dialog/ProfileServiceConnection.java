/*
 * Links the profile fragment to the UI service. On connect it stores the binder, marks the
 * fragment bound and requests the profile for the upper-cased nic, with the fragment's callback as
 * the receiver. On disconnect it only clears the bound flag.
 */
package com.bradera.dialog;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

import java.util.Locale;

final class ProfileServiceConnection implements ServiceConnection {
    final NicProfileFragment fragment;

    ProfileServiceConnection(final NicProfileFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        fragment.catfishBinder = (CatfishApi) service;
        fragment.serviceBound = true;
        fragment.catfishBinder.requestNicProfile(fragment.serviceCallback, fragment.nic.toUpperCase(Locale.US));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        fragment.serviceBound = false;
    }
}
