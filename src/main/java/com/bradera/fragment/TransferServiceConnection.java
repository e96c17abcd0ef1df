/*
 * Connection callback for TransferAccountFragment. On connect it stores the binder as CatfishApi
 * and sets bound, and on disconnect it only clears bound.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class TransferServiceConnection implements ServiceConnection {
	final TransferAccountFragment owner;

	TransferServiceConnection(TransferAccountFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The cast needs the service to return a binder that implements CatfishApi.
		owner.service = (CatfishApi) service;
		owner.bound = true;
	}

	@Override
	public final void onServiceDisconnected(ComponentName service) {
		// service keeps its last value, and the fragment checks bound before unbinding.
		owner.bound = false;
	}
}
