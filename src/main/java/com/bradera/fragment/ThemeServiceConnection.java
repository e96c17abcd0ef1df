/*
 * Receives the UI service binder for ThemeSelectorFragment and records it, with the bound flag, in
 * the fragment. It then requests the theme list and registers for new themes, both through the
 * fragment's ThemeDataHandler.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class ThemeServiceConnection implements ServiceConnection {
	final ThemeSelectorFragment owner;

	ThemeServiceConnection(ThemeSelectorFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The cast succeeds only when the service returns a binder object that implements
		// CatfishApi.
		this.owner.service = (CatfishApi) service;
		this.owner.bound = true;
		// The fetch is issued before registration, and both use callback, which onCreate created
		// before binding.
		this.owner.service.fetchThemeList(this.owner.callback);
		this.owner.service.addNewThemeListener(this.owner.callback);
	}

	@Override
	public final void onServiceDisconnected(ComponentName service) {
		// Only the flag is cleared. service keeps its old reference, and the fragment's bound
		// checks skip later calls.
		this.owner.bound = false;
	}
}
