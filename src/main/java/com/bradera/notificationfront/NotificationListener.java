package com.bradera.notificationfront;

/**
 * Interface implemented by class that wants to hear about changes to the
 * notification list.
 * 
 */
public interface NotificationListener {
	/**
	 * The list of notifications has changed.
	 */
	void onNotificationsChanged();

	/**
	 * An existing notification has been updated.
	 */
	void onNotificationUpdated(NotificationItem item);
}
