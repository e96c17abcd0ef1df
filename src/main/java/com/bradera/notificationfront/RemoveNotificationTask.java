/*
 * Runs on the helper's handler after removeNotification. It drops the entry for key and, once the
 * map is empty, cancels the status bar notification and resets notificationShown so the next add
 * shows it again; it then tells the listener.
 */
package com.bradera.notificationfront;

import android.content.Context;

final class RemoveNotificationTask implements Runnable {
	RemoveNotificationTask(final String key, Context c) {
		this.key = key;
		context = c;
	}

	@Override
	public final void run() {
		// Remove the entry with the key. Alert the listener to the change

		NotificationHelper.notifications.remove(key);
		if(NotificationHelper.notifications.size()<=0) 
		{
			NotificationHelper.cancelNotification(context);
			NotificationHelper.notificationShown = false;
		}
		if(NotificationHelper.listener!=null)
			NotificationHelper.listener.onNotificationsChanged();
	}

	final String key;
	final Context context;
}
