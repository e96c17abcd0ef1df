package com.bradera.fragment;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds one row's views for reuse; the byte constructor only forwards to the private one.
 */
final class InstalledThemeViewHolder {
	TextView titleView;
	ImageView iconView;
	ProgressBar progressBar;
	final ThemeFragment fragment;
	
	private InstalledThemeViewHolder(ThemeFragment o) {
		fragment = o;
	}

	InstalledThemeViewHolder(ThemeFragment o, byte unused) {
		this(o);
	}
}
