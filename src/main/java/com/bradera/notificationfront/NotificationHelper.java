package com.bradera.notificationfront;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public final class NotificationHelper {
	/**
	 * Provides access to the hash map of active notifications
	 * 
	 * @return the hash map
	 */
	public static Map getNotifications(Context c) {
		// Callers may find the system notification cancelled as a side effect whenever the map is
		// empty.
		synchronized (notifications) {
			if(notifications!=null&&notifications.size()<=0) cancelNotification(c);
			return notifications;
		}
	}

	// Clears the listener
	public static void clearListener() {
		// The map stays intact; it just stops reporting changes to a screen that is gone.
		listener = null;
		
	}

	// Sets the listener
	public static void setListener(NotificationListener list) {
		listener = list;
		
	}
	
	/**
	 * Add or update a notification - this version schedules the add operation
	 * on the helper's handler
	 * 
	 * @param item
	 *            the notification
	 */
	
	public static void addNotification(NotificationItem item, Context c) {		
		// The task is posted rather than run directly, so map changes happen in order on the
		// handler's thread.
		getHandler().post(new AddNotificationTask(item, c));
	}
	
	/**
	 * Removes a notification
	 * 
	 * @param key
	 *            key for the notification
	 */
	public static void removeNotification(String key, Context c) {		
		getHandler().post(new RemoveNotificationTask(key, c));
	}
	
    // Cancels any visible notification
    public static void cancelNotification(Context c) {
    	NotificationManager notifMgr = (NotificationManager)c.getSystemService(Context.NOTIFICATION_SERVICE);
    	notifMgr.cancel(1);
    }
	
    // Stores changes to notification
	static Map notifications = new HashMap();
	
	// Alerts listener to changes in map
	static NotificationListener listener;
	
	/**
	 * Stays true until the map empties, so only the first add posts the system notification.
	 */
	static boolean notificationShown = false;
	
	private static Handler handler;
	
	/**
	 * Created lazily on first use, so it binds to the looper of whichever thread calls first.
	 */
	private static Handler getHandler() {
		if (handler == null) {
			handler = new Handler();
		}

		return handler;
	}
}
