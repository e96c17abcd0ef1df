package com.bradera.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs deferred gallery work on the handler's thread from a DeferredInvokeParams message, skipping
 * it when the fragment has already been collected.
 */
final class GalleryDeferredInvokeHandler extends Handler
{

	@Override
	public final void handleMessage(final Message message)
	{
		super.handleMessage(message);
		final DeferredInvokeParams param = (DeferredInvokeParams)message.obj;
		if (param == null)
		{
			Log.e("GalleryMainFragment", "DeferedInvoke: Invalid Param");
			return;
		}
		GalleryMainFragment fragment = param.getFragment();
		if (fragment == null)
			return;
		Intent intent = param.intent;
		switch (message.what)
		{
		case 7:
			// Message 7 re-queries only when the intent carries Refresh=true and the service is
			// bound.
			if (intent != null && intent.getBooleanExtra("Refresh", false) && fragment.serviceBound)
			{
				fragment.uiService.fetchAllGalleryUrlTime(fragment.serviceListener);
				break;
			}
		break;
		case 6:
		try
		{
			String path = GalleryMainFragment.pathFromUri(fragment, intent.getData());
			// The copy task gets its own copy of the map, because param.params is cleared at the
			// end of this method while the thread may still be reading.
			Map params = new HashMap(param.params);

			// Mode 3 also deletes the items through the service and removes the source files after
			// copying.
			if (param.mode == 3)
			{
				Thread updateThread = new Thread(GalleryMainFragment.createSelectedItemsTask(fragment, params, path, true));
				fragment.uiService.removeFromGallery(fragment.serviceListener, param.params.values());
				updateThread.start();
				fragment.clearSelectedItems();
			} else
			{
				Thread updateThread = new Thread(GalleryMainFragment.createSelectedItemsTask(fragment, params, path, false));
				updateThread.start();
				fragment.clearSelectedItems();
			}
			fragment.multiSelectTopbar.hidePanel();
			fragment.exitSelectMode();
		}
		catch (Exception exception){ }
		break;
		default:
			break;
		}
		// Cleanup runs for every message type, so a DeferredInvokeParams cannot be sent twice.
		param.params.clear();
		param.params = null;
		param.mode = 0;
	}

	GalleryDeferredInvokeHandler()
	{
	}
}
