package com.bradera.fragment;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds the views of one inflated row, so recycled rows avoid repeated lookups.
 */
final class ViewHolder2 {
	final FizzLinkUploadAdapter adapter;
	
	ViewHolder2(FizzLinkUploadAdapter adapter) {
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
