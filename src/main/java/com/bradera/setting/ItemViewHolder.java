/*
 * Holds one optimize row's label and checkbox, so that recycled rows skip findViewById.
 */
package com.bradera.setting;

import android.widget.CheckBox;
import android.widget.TextView;

final class ItemViewHolder {
	
	final MainSetting owner;
	ItemViewHolder(MainSetting o) {
		super();
		owner=o;
	}

	TextView label;
	CheckBox checkBox;
}
