/*
 * Ties the notification fragment to the bound service. On connect it stores the binder as the
 * fragment's CatfishApi, marks the fragment bound and flushes queued messages. On disconnect it
 * only clears the bound flag.
 */
package com.bradera.notificationfront;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class CatfishServiceConnection implements ServiceConnection {
	   final NotificationFrontFragment fragment;

	   CatfishServiceConnection(NotificationFrontFragment fragment) {
	      super();
	      this.fragment = fragment;
	   }

	   @Override
	   public final void onServiceConnected(ComponentName name, IBinder binder) {
	      // The cast assumes the binder implements CatfishApi. statusService keeps this value
	      // after a disconnect.
	      this.fragment.statusService = (CatfishApi)binder;
	      this.fragment.serviceBound = true;
	      // The flush must come after the two assignments, because NotificationAdapter queues
	      // alias requests in pendingMessages while the fragment is unbound.
	      NotificationFrontFragment.flushPendingMessages();
	   }

	   @Override
	   public final void onServiceDisconnected(ComponentName name) {
	      this.fragment.serviceBound = false;
	   }
	}
