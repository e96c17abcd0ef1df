/*
 * Backs the optimize-options list, with one row per optimizeItems entry: a label and a checkbox
 * that mirrors optimizeChecked at the same index. Rows are reused through a holder kept in the
 * row's tag. getItem returns null and getItemId returns 0 for every row, so callers have to rely
 * on the position.
 */
package com.bradera.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dkm.imes.R;

final class OptimizeItemAdapter extends BaseAdapter
	{

		OptimizeItemAdapter(final FriendListFragment fragment)
		{
			super();
			this.fragment = fragment;
		}

		@Override
		public final int getCount()
		{
			// optimizeChecked must have at least as many entries as optimizeItems, since getView
			// indexes both with positions up to this count.
			return fragment.optimizeItems.length;
		}

		@Override
		public final Object getItem(final int i)
		{
			return null;
		}

		@Override
		public final long getItemId(final int i)
		{
			return 0;
		}

		@Override
		public final View getView(final int position, final View convertView, final ViewGroup parent)
		{

			View row = convertView;
			FriendRowHolder holder;

			if (row == null)
			{
				final LayoutInflater inflater = (LayoutInflater) fragment.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.optimize_item, parent, false);

				// The holder and its click listener are created once per inflated row; a recycled
				// row keeps both, and only the state and tag below change.
				holder = new FriendRowHolder(fragment, (byte)0);
				
				holder.nameView = (TextView) row.findViewById(R.id.txtOptimizeItem);
				holder.checkBox = (CheckBox) row.findViewById(R.id.optimize_check);
				holder.checkBox.setOnClickListener(new OptimizeCheckClickListener(this));
				
				row.setTag(holder);
			}
			else
			{
				holder = (FriendRowHolder) row.getTag();
			}
			
			// State and tag are reset on every bind because a recycled row may still carry another
			// position; for example, a row reused for position 3 gets tag 3, so its listener
			// writes optimizeChecked[3].
			holder.checkBox.setChecked(fragment.optimizeChecked[position]);
			holder.checkBox.setTag(Integer.valueOf(position));
			
			holder.nameView.setText(fragment.optimizeItems[position]);
			
			return row;
		}
		
		final FriendListFragment fragment;
	}
