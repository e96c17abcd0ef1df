/*
 * Holds one recipient row's views so RecipientAdapter can refill a recycled row without looking
 * them up again.
 */
package com.bradera.fragment;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{
	ImageView photo;
	CheckBox checkBox;
	TextView 	nameView;
	TextView statusView;
	final RecipientAdapter adapter;
	ViewHolder(RecipientAdapter adapter) 
	{
		this.adapter = adapter;
	}
}
