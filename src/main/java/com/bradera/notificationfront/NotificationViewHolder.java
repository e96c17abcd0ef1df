package com.bradera.notificationfront;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

// Container for all the views in a notification row
final class NotificationViewHolder {
	// Instance data
	TextView title;
	TextView subtitle;
	TextView timestamp;
	Button primaryButton;
	Button secondaryButton;
	ProgressBar progressBar;
	CheckBox checkBox;
	
	final NotificationAdapter adapter;

	/**
	 * Holds the row views so the adapter can reuse them without repeated findViewById calls.
	 */
	NotificationViewHolder(NotificationAdapter adapter) {
		this.adapter = adapter;
	}
}
