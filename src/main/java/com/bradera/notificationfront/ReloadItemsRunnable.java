/*
 * Rebuilds the fragment's item list from NotificationHelper's current notifications on the handler
 * thread, then refreshes the adapter.
 */
package com.bradera.notificationfront;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class ReloadItemsRunnable implements Runnable {
   final ListPostListener listener;

   ReloadItemsRunnable(ListPostListener listener) {
      super();
      this.listener = listener;
   }

   @Override
   public final void run() {
	  Set nfs = NotificationHelper.getNotifications(listener.fragment.getActivity()).entrySet();
      Iterator nfit = nfs.iterator();
      // A null item list is left alone, so reloading does nothing until the fragment has created
      // it.
      if (nfit != null && this.listener.fragment.items != null) {
    	  this.listener.fragment.items.clear();

    	  // The list is refilled in the map's iteration order, one NotificationItem per entry
    	  // value.
    	  synchronized (this.listener.fragment.items) {
    		  while (nfit.hasNext()) {
    			  Map.Entry nf = (Map.Entry) nfit.next();
    			  listener.fragment.items.add((NotificationItem)nf.getValue());
    	  	  }
    	  }

    	  // The adapter is refreshed only if it exists, since items can be loaded before the list
    	  // view is set up.
    	  if (this.listener.fragment.adapter != null) {
    		  this.listener.fragment.adapter.notifyDataSetChanged();
    	  }
      }
   }
}
