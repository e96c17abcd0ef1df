/*
 * Receives notification events and moves the work onto the fragment's handler thread.
 */
package com.bradera.notificationfront;

final class ListPostListener implements NotificationListener {
   final NotificationFrontFragment fragment;

   ListPostListener(NotificationFrontFragment fragment) {
      super();
      this.fragment = fragment;
   }

   @Override
   public final void onNotificationsChanged() {
      // A full change posts a reload of the whole list.
      this.fragment.handler.post(new ReloadItemsRunnable(this));
   }

   @Override
   public final void onNotificationUpdated(NotificationItem progress) {
	   // A single update posts an in-place merge of that item.
	   this.fragment.handler.post(new UpdateItemRunnable(this, progress));
   }
}
