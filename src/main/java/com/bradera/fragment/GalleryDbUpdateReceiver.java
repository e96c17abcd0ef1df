package com.bradera.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the grid when an update broadcast arrives while the service is bound.
 */
final class GalleryDbUpdateReceiver extends BroadcastReceiver
{
   final GalleryViewAllFragment fragment;

   GalleryDbUpdateReceiver(GalleryViewAllFragment fragment1)
   {
     super();
     fragment = fragment1;
   }


    public final void onReceive(Context context, Intent intent)
    {
   
      // Broadcasts are ignored until the service is bound, and while the listener reports itself finished.
      // Nothing is queued for later.
      if (fragment.serviceBound && fragment.uploadManager != null && fragment.galleryService != null && !(fragment.galleryService.isFinished())) {
        fragment.reloadGallery();
      }
    }
}
