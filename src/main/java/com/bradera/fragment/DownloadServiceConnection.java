package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

/**
 * Stores the service binder; the binder must be a CatfishApi, so it has to come from the same
 * process.
 */
final class DownloadServiceConnection implements ServiceConnection {
	final FizzlinkDownloadFragment owner;

	DownloadServiceConnection(FizzlinkDownloadFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder binder) {
		owner.service = (CatfishApi)binder;
		owner.serviceBound = true;
		// look the key up in the download cache; a miss asks the server for the slink info
		com.bradera.service.CatfishService.enqueueTask(new com.bradera.service.task.SlinkCacheQueryTask(owner.downloadController, owner.downloadKey));
		FizzlinkDownloadFragment.flushPendingMessages();
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		// Only the flag is cleared; service keeps its stale reference.
		owner.serviceBound = false;
	}
}
