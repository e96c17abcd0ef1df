/*
 * Connects RecentUpdatesView to the service. It stores the binder as CatfishApi, marks the view
 * bound, loads theme resources, and then requests recent updates through recentUpdatesHelper.
 */
package com.bradera.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class RecentUpdatesServiceConnection implements ServiceConnection {
	final RecentUpdatesView recentUpdatesView;

	RecentUpdatesServiceConnection(RecentUpdatesView recentupdatesview) {
		super();
		this.recentUpdatesView = recentupdatesview;
	}

	@Override
	public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
		this.recentUpdatesView.service = (CatfishApi) ibinder;
		this.recentUpdatesView.serviceBound = true;
		this.recentUpdatesView.loadThemeResources();
		this.recentUpdatesView.service.fetchRecentUpdates(this.recentUpdatesView.recentUpdatesHelper);
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentname) {
	}
}
