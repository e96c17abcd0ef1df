/*
 * Caches the name, status, timestamp, doing and photo views of one recent-updates row for reuse
 * when the list recycles rows.
 */
package com.bradera.app;

import android.widget.ImageView;
import android.widget.TextView;

final class RecentUpdatesViewHolder {

	final RecentUpdatesAdapter outer;
	
	TextView nameView;
	TextView statusView;
	TextView timestampView;
	TextView doingView;
	ImageView photoView;
	
	private RecentUpdatesViewHolder(RecentUpdatesAdapter outer) {
		super();
		this.outer = outer;
	}

	RecentUpdatesViewHolder(RecentUpdatesAdapter outer, byte unused) {
		this(outer);
	}
	
}
