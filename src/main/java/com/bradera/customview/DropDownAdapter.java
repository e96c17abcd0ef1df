/*
 * Binds DropDownMenu's items list to vertical action-item rows and attaches a click listener to
 * each newly inflated row. The count and the items come from the host menu, not from
 * ArrayAdapter's own storage, which nothing fills.
 */
package com.bradera.customview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dkm.imes.R;

final class DropDownAdapter extends ArrayAdapter {

    final DropDownMenu menu;
    final DropDownMenu host;
    private int layoutRes;

    public DropDownAdapter(DropDownMenu dropDownMenu, Context context, DropDownMenu menu2) {
        super(context, R.layout.action_item_vertical);
        this.menu = dropDownMenu;
        this.host = menu2;
        this.layoutRes = R.layout.action_item_vertical;
    }

    private MenuEntry getItemAt(int position) {
	return (MenuEntry)host.items.get(position);
    }

    public final int getCount() {
	return host.items.size();
    }

    public final Object getItem(int position) {
	return getItemAt(position);
    }

    public final View getView(int position, View convertView,
	    ViewGroup parent) {
	View itemView;
	DropDownViewHolder holder;

	// A click listener is attached only when a row is inflated, so recycled rows keep their first
	// listener. Updating holder.position on every bind lets that listener read the row's current
	// position.
	if (convertView == null) {
	    holder = new DropDownViewHolder(this.menu);
	    // Inflation casts the menu's context to Activity, so the menu must be built with an
	    // Activity context.
	    itemView = ((Activity) menu.context).getLayoutInflater()
		    .inflate(this.layoutRes, parent, false);
	    itemView.setOnClickListener(new ItemClickListener(this, position));

	    holder.titleView = (TextView) itemView
		    .findViewById(R.id.tv_title);
	    itemView.setTag(holder);
	} else {
	    itemView = convertView;
	    holder = (DropDownViewHolder) itemView.getTag();
	}

	MenuEntry ai = getItemAt(position);

	holder.titleView.setText(ai.getTitle());

	holder.position = position;
	return itemView;
    }
}
