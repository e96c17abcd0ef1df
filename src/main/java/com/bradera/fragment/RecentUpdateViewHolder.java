/*
 * Holds the five child views of one recent-update row, so RecentUpdatesAdapter.getView can refill
 * a recycled row without looking up its views again.
 */
package com.bradera.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class RecentUpdateViewHolder {
    final RecentUpdatesAdapter adapter;
    TextView doingView;
    ImageView photo;
    TextView nameView;
	TextView statusView;
	TextView timestampView;


    private RecentUpdateViewHolder(final RecentUpdatesAdapter adapter) {
        this.adapter = adapter;
    }
    /**
     * The byte argument is ignored; the call simply delegates to the private constructor.
     */
    RecentUpdateViewHolder(final RecentUpdatesAdapter adapter, final byte b) {
    	// forwarding constructor
        this(adapter);
    }
}
