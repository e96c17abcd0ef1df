/*
 * Connects FriendsFragment to the UI service. On connect it stores the binder as the service API,
 * marks it bound and flushes pending messages; on disconnect it only clears the bound flag.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class MainServiceConnection implements ServiceConnection {
	MainServiceConnection(FriendsFragment friendsfragment) {
		super();
		this.fragment = friendsfragment;
	}

	public final void onServiceConnected(ComponentName componentname,
			IBinder ibinder) {
		// The cast throws ClassCastException unless the returned binder itself implements the API.
		fragment.service = (CatfishApi) ibinder;
		fragment.serviceBound = true;
		FriendsFragment.flushPendingMessages();
	}

	public final void onServiceDisconnected(ComponentName componentname) {
		fragment.serviceBound = false;
	}
	final FriendsFragment fragment;
}
