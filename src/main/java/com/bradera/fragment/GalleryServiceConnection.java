package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

/**
 * Binds the gallery to the service and runs the first query for the current view mode.
 */
final class GalleryServiceConnection implements ServiceConnection
{

	final GalleryMainFragment fragment;

	GalleryServiceConnection(final GalleryMainFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onServiceConnected(final ComponentName name, final IBinder binder)
	{
		fragment.service = (CatfishApi)binder;
		// serviceBound must be set before queries and the pending flush, since other paths check
		// it before using the service.
		fragment.serviceBound = true;
		// Mode 0 always loads everything; in modes 1 to 3 the time-sorted query is used when the
		// time icon is active.
		switch (fragment.viewMode)
		{
		default:
			break;

		case 0:
			fragment.service.queryAll(fragment.galleryListener);
			break;

		case 1:
			if (fragment.timeIconInactive)
			{
				fragment.service.queryPool(fragment.galleryListener);
				break;
			} else
			{
				fragment.service.queryPoolByTime(fragment.galleryListener);
				break;
			}

		case 2:
			if (fragment.timeIconInactive)
			{
				fragment.service.queryPrivateMessages(fragment.galleryListener);
				break;
			} else
			{
				fragment.service.queryPrivateMessagesByTime(fragment.galleryListener);
				break;
			}

		case 3:
			if (fragment.timeIconInactive)
			{
				fragment.service.queryStatus(fragment.galleryListener);
				break;
			} else
			{
				fragment.service.queryStatusByTime(fragment.galleryListener);
				break;
			}
		}
		// Messages queued while unbound are sent only after the service reference is in place.
		fragment.flushPendingMessages();
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name)
	{
		// Only the flag is cleared; the service reference is kept, so callers must check
		// serviceBound as well as the reference.
		fragment.serviceBound = false;
	}
}
