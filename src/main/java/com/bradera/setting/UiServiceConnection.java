/*
 * Stores the bound UI service's binder as MainSetting.service and keeps serviceBound in step.
 */
package com.bradera.setting;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class UiServiceConnection implements ServiceConnection {
	
	final MainSetting owner;
	UiServiceConnection(MainSetting o) {
		super();
		owner=o;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
		// The cast assumes the binder implements CatfishApi; any other binder throws
		// ClassCastException.
		owner.service=(CatfishApi)service;
		owner.serviceBound=true;
	}

	@Override
	public final void onServiceDisconnected(ComponentName arg0) {
		// service keeps its last value; only the flag is cleared.
		owner.serviceBound=false;
	}
}
