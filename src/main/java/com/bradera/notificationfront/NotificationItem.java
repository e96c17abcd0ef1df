/*
 * A mutable record for one notification, stored in the helper's map under key.
 */
package com.bradera.notificationfront;

import com.bradera.service.MessageRecord;

public final class NotificationItem {
	
	public String key;
	public int count;
	public MessageRecord message;
	public int state;
	
}
