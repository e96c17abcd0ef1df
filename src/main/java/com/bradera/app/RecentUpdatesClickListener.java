/*
 * Opens a friend's profile from the recent-updates list. The clicked view's Integer tag is used as
 * a cursor position and the "friendpin" column is read there. fetchProfile is then called for that
 * pin with the activity's recentUpdatesHelper, and clicks are ignored while the service is unbound
 * or null.
 */
package com.bradera.app;

import android.view.View;

final class RecentUpdatesClickListener implements android.view.View.OnClickListener {

	final RecentUpdatesAdapter holder;
	
	RecentUpdatesClickListener(RecentUpdatesAdapter adapter) {
		super();
		this.holder = adapter;
	}

	@Override
	public final void onClick(View v) {
		
		if (this.holder.activity.serviceBound == true 
				&& this.holder.activity.service != null) {
			Integer position = (Integer)v.getTag();
			this.holder.activity.cursor.moveToPosition(position);
			int pinCol = this.holder.activity.cursor.getColumnIndex("friendpin");
			
			String friendPin = this.holder.activity.cursor.getString(pinCol);
			this.holder.activity.service.fetchProfile(this.holder.activity.recentUpdatesHelper, 
					friendPin);
		}
		
	}

}
