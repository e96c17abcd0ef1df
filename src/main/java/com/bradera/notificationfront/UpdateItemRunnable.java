/*
 * Merges one updated notification into the fragment's list on the handler thread, then refreshes
 * the adapter.
 */
package com.bradera.notificationfront;

import java.util.Iterator;

final class UpdateItemRunnable implements Runnable {
	   final NotificationItem item;
	   final ListPostListener listener;

	   UpdateItemRunnable(ListPostListener listener, NotificationItem item) {
	      super();
	      this.listener = listener;
	      this.item = item;
	   }

	   @Override
	   public final void run() {
	      // Without an adapter the update is skipped, since there is nothing to redraw.
	      if (this.listener.fragment.adapter != null) {
	         Iterator iterator = this.listener.fragment.items.iterator();

	         while(iterator.hasNext()) {
	            NotificationItem existing = (NotificationItem)iterator.next();
	            // Every item whose key matches gets the new state and message. The list objects
	            // are changed in place, not replaced.
	            if(item.key == existing.key) {
	            	existing.state = this.item.state;
	            	existing.message = this.item.message;
	            }
	         }

	         // The refresh happens even when no key matched.
	         this.listener.fragment.adapter.notifyDataSetChanged();
	      }

	   }
}
