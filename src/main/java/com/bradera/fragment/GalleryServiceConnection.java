/*
 * Starts the first gallery query once the UI service connects. The binder is stored as
 * fragment.uiService and serviceBound is set. viewMode then picks the fetch: 0 gets all gallery
 * URLs by time, while 1, 2 and 3 get pool, status and private messages, using the *Time variant
 * when reverseMode is set. Other values fetch nothing, and flushPendingMessages runs after the
 * fetch request.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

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
		// The cast needs the binder to implement CatfishApi, as an in-process service binder can;
		// a remote proxy would throw ClassCastException.
		fragment.uiService = (CatfishApi)binder;
		fragment.serviceBound = true;
		switch (fragment.viewMode)
		{
		default:
			break;

		case 0:
			fragment.uiService.fetchAllGalleryUrlTime(fragment.serviceListener);
			break;

		case 1:
			if (!fragment.reverseMode)
			{
				fragment.uiService.fetchGalleryPool(fragment.serviceListener);
				break;
			} else
			{
				fragment.uiService.fetchGalleryPoolTime(fragment.serviceListener);
				break;
			}

		case 3:
			if (!fragment.reverseMode)
			{
				fragment.uiService.fetchGalleryPrivateMessages(fragment.serviceListener);
				break;
			} else
			{
				fragment.uiService.fetchGalleryPrivateMessageTime(fragment.serviceListener);
				break;
			}

		case 2:
			if (!fragment.reverseMode)
			{
				fragment.uiService.fetchGalleryStatus(fragment.serviceListener);
				break;
			} else
			{
				fragment.uiService.fetchGalleryStatusTime(fragment.serviceListener);
				break;
			}
		}
		fragment.flushPendingMessages();
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name)
	{
		// Only the flag is cleared; uiService keeps its old reference, so callers check
		// serviceBound as RefreshReceiver does.
		fragment.serviceBound = false;
	}
}
