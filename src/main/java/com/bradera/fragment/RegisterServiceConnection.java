/*
 * Connects RegisterFragment to the service. On connect it stores the binder as the fragment's
 * service, sets bound, registers the presenter for device-registration events and starts the
 * presenter. On disconnect it only clears bound, the flag that SubmitClickListener checks before
 * calling the service.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class RegisterServiceConnection implements ServiceConnection {
    final RegisterFragment fragment;

    RegisterServiceConnection(final RegisterFragment registerFragment) {
    	fragment = registerFragment;
    }

    @Override
    public final void onServiceConnected(final ComponentName className, final IBinder service) {
    	fragment.service = (CatfishApi) service;
    	fragment.bound = true;
        fragment.service.addDeviceRegisteredListener(fragment.presenter);

        // start runs only after service and bound are set, so the presenter can use the service at
        // once.
        if (fragment.presenter != null) {
        	fragment.presenter.start();
            return;
        }
    }

    @Override
    public final void onServiceDisconnected(final ComponentName arg0) {
    	fragment.bound = false;
    }
}
