/*
 * Caches the preview, title and spinner views of one download row so RepoDownloadAdapter can
 * rebind recycled rows without lookups.
 */
package com.bradera.app;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class RepoDownloadViewHolder {

	
	final RepoDownloadListView owner;
	
	ImageView preview;
	TextView title;
	ProgressBar progressBar;
	
	private RepoDownloadViewHolder(RepoDownloadListView aOwner) {
		super();
		this.owner = aOwner;
	}

	RepoDownloadViewHolder(RepoDownloadListView aOwner, byte unused) {
		this(aOwner);
	}
	
}
