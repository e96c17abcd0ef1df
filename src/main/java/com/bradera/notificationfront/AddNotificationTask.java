package com.bradera.notificationfront;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.bradera.navigation.IntentRouter;
import com.dkm.imes.R;

final class AddNotificationTask implements Runnable {
	AddNotificationTask(final NotificationItem item, Context c) {
		this.item = item;
		context = c;
	}

	@Override
	public final void run() {
		// See if there is a previous entry with the same key
		NotificationItem existing = (NotificationItem) NotificationHelper.notifications
				.get(item.key);

		// A new key is inserted and the whole list is reported changed; a known key is updated in
		// place and only that item is reported.
		if (existing == null) {
			// No - just put the new item in the map
			// alert the listener that the list data changed
			NotificationHelper.notifications.put(item.key, item);
			if(NotificationHelper.listener!=null) NotificationHelper.listener.onNotificationsChanged();
		} else {
			// Yes - just update the state and message
			existing.state = item.state;
			existing.message = item.message;
			// alert the listener that one of the items in the data
			// changed
			if(NotificationHelper.listener!=null){

				NotificationHelper.listener.onNotificationUpdated(item);
				String str = "test : "+ item.message.replyTo;
			}
			
		}

		// Only the first add after the map was emptied posts the system notification under id 1;
		// later adds do not refresh it.
		if(!NotificationHelper.notificationShown){
			String m = context.getString(R.string.app_name);
			String c = context.getString(R.string.notification_front_title);
			NotificationCompat.Builder notification = new NotificationCompat.Builder(context)
					.setContentTitle(m).setContentText(c)
					.setSmallIcon(R.drawable.notif_file)
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notif_file))
					.setOngoing(true);

			// create updated intent
			Intent newIntent;

			newIntent = IntentRouter.createIntent(context, "com.bradera.ui.NOTIFICATIONFRONT");
			
			// FLAG_UPDATE_CURRENT with request code 0 replaces the extras of any earlier pending
			// intent for this screen.
			notification.setContentIntent(PendingIntent.getActivity(
					context, 
					0, 
					newIntent, 
					PendingIntent.FLAG_UPDATE_CURRENT));

			NotificationManager notifMgr = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notifMgr.notify(1, notification.build());
			
			NotificationHelper.notificationShown = true;
		}		

	}

	final NotificationItem item;
	final Context context;
}
