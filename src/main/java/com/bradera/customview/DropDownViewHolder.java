/*
 * Caches a dropdown row's title view and the position it was last bound to, which
 * ItemClickListener reads back.
 */
package com.bradera.customview;

import android.widget.TextView;

final class DropDownViewHolder {
    TextView titleView;
    int position;
    final DropDownMenu menu;


    DropDownViewHolder(DropDownMenu dropDownMenu) {
	menu = dropDownMenu;
    }

}
