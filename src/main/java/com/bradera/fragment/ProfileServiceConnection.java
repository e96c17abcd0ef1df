/*
 * Binds the profile edit fragment to the service. On connect the binder becomes its profile
 * service and the bound flag, which the save handler checks, is set. The profile for the "userPin"
 * argument is then fetched. On disconnect only the flag is cleared.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;

final class ProfileServiceConnection implements ServiceConnection {
	final ProfileEditFragment fragment;
	
	ProfileServiceConnection(ProfileEditFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public final void onServiceConnected(ComponentName componentName,
			IBinder iBinder) {
		fragment.profileService = (CatfishApi) iBinder;
		fragment.serviceBound = true;

		CatfishService.getCatfishId();
		fragment.profileService.fetchProfile(fragment.session,fragment.getArguments().getString("userPin"));

	}

	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
		fragment.serviceBound = false;
	}
}
