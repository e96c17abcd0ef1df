package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

/**
 * Stores the bound service on the fragment and starts the contact queries once it is connected.
 */
final class SendViaServiceConnection implements ServiceConnection {
  final SendViaFragment fragment;

  SendViaServiceConnection(SendViaFragment fragment) {
    this.fragment = fragment;
  }

  public final void onServiceConnected(ComponentName name, IBinder service) {
		fragment.shareService = ((CatfishApi)service);
		fragment.serviceBound = true;
		// The queries run only after shareService is set, because their results arrive through the
		// service.
		fragment.setupQueries();
		fragment.shareService.registerDefaultListener(fragment.presenter);
  }

  public final void onServiceDisconnected(ComponentName cname) {
		// Only the flag is cleared; shareService keeps its last reference.
		fragment.serviceBound = false;
  }
}
