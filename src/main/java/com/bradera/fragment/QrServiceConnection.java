/*
 * Connection for QrScanFragment. On connect it stores the binder as the fragment's service, marks
 * it bound and at once processes the decoded QR text; on disconnect it only clears the bound flag
 * and leaves the service reference in place.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class QrServiceConnection implements ServiceConnection {
    final QrScanFragment fragment;

    QrServiceConnection(final QrScanFragment fragment) {
    	this.fragment = fragment;
    }

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder service) {
    	fragment.service = (CatfishApi) service;
    	fragment.serviceBound = true;
    	fragment.handleScanResult(fragment.qrContent);
    }

    @Override
    public final void onServiceDisconnected(final ComponentName name) {
    	fragment.serviceBound = false;
    }
}
