package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;

/**
 * Stores the binder and bound flag, and asks for the balance on behalf of the presenter.
 */
final class ServiceConnectionHandler
implements ServiceConnection {
    final EwalletMainFragment fragment;

    ServiceConnectionHandler(EwalletMainFragment ewalletmainfragment) {
        this.fragment = ewalletmainfragment;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast assumes the service returns a binder that implements CatfishApi.
        this.fragment.service = (CatfishApi)iBinder;
        this.fragment.bound = true;
        // Asks for the balance only when the presenter exists and is not finished; its answer
        // closes the fetch dialog.
        if (this.fragment.presenter != null && !this.fragment.presenter.isFinished()) {
            this.fragment.service.inquireEwallet(this.fragment.presenter);
            String catfishId = CatfishService.getCatfishId();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.fragment.bound = false;
    }
}
