/*
 * Connects the blacklist fragment to the service. On connect it stores the binder as the
 * fragment's API and sets the bound flag, then registers the presenter for blacklist nickname
 * changes and requests the status list for it. On disconnect it only clears the flag.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class FriendStatusServiceConnection implements ServiceConnection {
	final BlackListFragment fragment;

	FriendStatusServiceConnection(BlackListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		fragment.service = ((CatfishApi) iBinder);
		fragment.bound = true;
		fragment.service.addBlacklistNicNameListener(fragment.presenter);
		fragment.service.fetchStatusList(fragment.presenter);
	}
	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
		fragment.bound = false;
	}
}
