package com.bradera.fragment;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds one row's views for reuse; the byte constructor only forwards to the private one.
 */
final class FriendViewHolder2 {
	TextView titleView;
	ImageView iconView;
	ProgressBar progressBar;
	final ThemeFragment fragment;
	
	private FriendViewHolder2(ThemeFragment o) {
		fragment = o;
	}

	FriendViewHolder2(ThemeFragment o, byte unused) {
		this(o);
	}
}
