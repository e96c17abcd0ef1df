package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

/**
 * Tracks the binding of the service; once bound, the grid view is attached to it and refreshed.
 */
final class GalleryViewAllServiceConnection implements ServiceConnection
{

  final GalleryViewAllFragment fragment;

  GalleryViewAllServiceConnection(GalleryViewAllFragment fragment1)
  {
    fragment = fragment1;
  }

  public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
  {
    // The binder is cast directly, so the service must hand out a CatfishApi object.
    fragment.uploadManager = (CatfishApi)ibinder;
    fragment.serviceBound = true;
    fragment.gridView.bindData(fragment.uploadManager, fragment);
    fragment.reloadGallery();
    // Pending messages are flushed only after serviceBound and the grid binding are set, so
    // handlers that check the flag see it true.
    GalleryViewAllFragment.flushPendingMessages();
  }

  public final void onServiceDisconnected(ComponentName componentname)
  {
    // uploadManager is kept after a disconnect; callers check serviceBound instead.
    fragment.serviceBound = false;
  }


}
