/*
 * Connection object for ResetPasswordActivationFragment's service binding. It hands the binder,
 * cast to CatfishApi, to the fragment and keeps the fragment's bound flag in step with the
 * connection state.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class ActivationServiceConnection implements ServiceConnection {
    final ResetPasswordActivationFragment fragment;

    ActivationServiceConnection(final ResetPasswordActivationFragment dialog){
        fragment = dialog;
    }

    @Override
    public final void onServiceConnected(final ComponentName className, final IBinder service){
        fragment.service = (CatfishApi) service;
        fragment.bound = true;
    }

    @Override
    public final void onServiceDisconnected(final ComponentName arg0){
        fragment.bound = false;
    }
}
