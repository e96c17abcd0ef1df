package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;

final class OurProfileServiceConnection implements ServiceConnection {
	final OurProfileFragment owner;

	OurProfileServiceConnection(OurProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		OurProfileFragment our = this.owner;
		// The binder is cast straight to CatfishApi, so it must be an in-process binder.
		our.profileService = (CatfishApi) service;

		// serviceBound has to be set before the flush, because queued handlers check it.
		owner.isProfileServiceBinded = true;
		String pin = CatfishService.getCatfishId();
		our.profileService.fetchMyProfile(owner.profileCallback, pin);
		our = this.owner;
		// Sends the photo messages queued while the service was unbound.
		OurProfileFragment.flushPendingMessages();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		owner.isProfileServiceBinded = false;
	}
}
