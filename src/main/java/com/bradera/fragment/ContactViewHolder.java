/*
 * Caches a row's child views so a recycled row can be rebound without looking them up again; the
 * byte constructor argument is ignored.
 */
package com.bradera.fragment;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

final class ContactViewHolder {
  ImageView photoView;
	TextView nameView;
	RadioButton radioButton;
	CheckBox checkBox;
	TextView statusView;
	final ContactListAdapter adapter;

  private ContactViewHolder(ContactListAdapter adapter) {
    this.adapter = adapter;
  }

  ContactViewHolder(ContactListAdapter adapter, byte b) {
    this(adapter);
  }
}
