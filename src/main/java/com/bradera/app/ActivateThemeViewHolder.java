/*
 * Caches the preview, title and spinner views of one theme row so that recycled rows skip repeated
 * findViewById lookups.
 */
package com.bradera.app;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ActivateThemeViewHolder {

    final ActivateTheme owner;
	
	ImageView preview;
	TextView title;
	ProgressBar progressBar;
	
	private ActivateThemeViewHolder(ActivateTheme aOwner) {
		super();
		this.owner = aOwner;
	}

	ActivateThemeViewHolder(ActivateTheme aOwner, byte unused) {
		this(aOwner);
	}
	
}
