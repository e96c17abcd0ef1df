package com.bradera.fragment;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Per-tile view cache kept in the tile's tag by ThemeSelectorAdapter. The byte argument only selects
 * a constructor.
 */
final class ThemeViewHolder {
	final ThemeSelectorFragment owner;
	TextView titleView;
	ImageView previewView;
	ProgressBar progressView;

	private ThemeViewHolder(ThemeSelectorFragment fragment) {
		owner = fragment;

	}

	ThemeViewHolder(ThemeSelectorFragment fragment, byte consumed) {
		this(fragment);
	}
}
