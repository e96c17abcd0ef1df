/*
 * Receives the binding result for FriendsCategoryFragment and writes the service and the bound
 * flag straight into its fields.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class GroupServiceConnection implements ServiceConnection {
	final FriendsCategoryFragment fragment;

	GroupServiceConnection(FriendsCategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast works only if the bound service returns a binder that implements CatfishApi.
		fragment.service = (CatfishApi)service;
		fragment.bound = true;
		
		// ask for the categories
		fragment.service.fetchGroupContacts(fragment.serviceCallback);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only the flag is cleared; the fragment's service field keeps its old reference.
		fragment.bound = false;
	}
	
}
