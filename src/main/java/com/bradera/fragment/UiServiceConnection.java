/*
 * Receives the UI service binding for the verify screen. On connect it stores the binder as the
 * fragment's service API and marks the fragment bound; on disconnect it only clears the bound
 * flag.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class UiServiceConnection implements ServiceConnection {

	final VerifyFragment owner;

	UiServiceConnection(VerifyFragment verifyFragment) {
		this.owner = verifyFragment;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {

		// call to the local service
		owner.service = (CatfishApi) service;
		owner.bound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {

		owner.bound = false;
	}
}
