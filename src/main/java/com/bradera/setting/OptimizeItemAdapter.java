/*
 * Supplies the optimize dialog's rows, one per MainSetting.itemNames entry. getView inflates a row
 * only when none is offered for reuse and keeps its views in an ItemViewHolder. On every call it
 * retags the checkbox with the current position, so ItemCheckListener updates the right flag in
 * checked.
 */
package com.bradera.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dkm.imes.R;

final class OptimizeItemAdapter extends BaseAdapter {
	
	final MainSetting owner;
	OptimizeItemAdapter(MainSetting s) {
		super();
		owner=s;
	}

	@Override
	public final int getCount() {
		return owner.itemNames.length;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder=null;
		if (convertView==null) {
			convertView=owner.inflater.inflate(R.layout.optimize_item, parent, false);
			holder=new ItemViewHolder(owner);
			holder.label=(TextView)convertView.findViewById(R.id.txtOptimizeItem);
			holder.checkBox=(CheckBox)convertView.findViewById(R.id.optimize_check);
			// One listener per inflated row; it reads the position from the tag at click time, so
			// it stays correct after the row is recycled.
			holder.checkBox.setOnClickListener(new ItemCheckListener(this));
			convertView.setTag(holder);
		} else {
			holder=(ItemViewHolder)convertView.getTag();
		}
		holder.checkBox.setTag(Integer.valueOf(position));
		holder.label.setText(owner.itemNames[position]);
		return convertView;
	}
}
