package com.bradera.fragment;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds the views of one inflated row, so recycled rows avoid repeated lookups.
 */
final class FizzLinkUploadViewHolder {
	final FizzLinkUploadAdapter adapter;
	
	FizzLinkUploadViewHolder(FizzLinkUploadAdapter adapter) {
		this.adapter = adapter;
	}
	
	Button cancelButton;
	ProgressBar progressBar;
	TextView fileName;
	TextView comment;
	ImageView shareIcon;
	TextView date;
	CheckBox checkBox;
}
