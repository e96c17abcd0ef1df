/*
 * Binding callbacks for ResetPasswordFragment. On connection the binder, cast to CatfishApi, is
 * stored in the fragment and its bound flag is set. A disconnect clears only the flag and leaves
 * the service field as it was.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class ResetPasswordServiceConnection implements ServiceConnection {

    final ResetPasswordFragment fragment;

    ResetPasswordServiceConnection(final ResetPasswordFragment dialog){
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
