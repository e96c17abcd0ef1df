package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

/**
 * The installed-themes page's link to the UI service: once bound, the page reads the installed
 * themes and refreshes its grid.
 */
final class InstalledThemeServiceConnection implements ServiceConnection {
	final ThemeFragment owner;

	InstalledThemeServiceConnection(ThemeFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		this.owner.service = (CatfishApi) service;
		this.owner.bound = true;
		this.owner.themes = this.owner.service.getItemList();
		ThemeFragment.themeAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onServiceDisconnected(ComponentName service) {
		this.owner.bound = false;
	}
}
