/*
 * On any broadcast, re-requests all gallery URLs by time, ignoring the intent's content. It does
 * so only while the service is bound, uiService and serviceListener exist, and the listener is not
 * finished.
 */
package com.bradera.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshReceiver extends BroadcastReceiver
{

	final GalleryMainFragment fragment;

	RefreshReceiver(GalleryMainFragment galleryMainFragment)
	{
		super();
		fragment = galleryMainFragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		if (fragment.serviceBound && fragment.uiService != null && fragment.serviceListener != null && !fragment.serviceListener.isFinished())
			fragment.uiService.fetchAllGalleryUrlTime(fragment.serviceListener);
	}
}
