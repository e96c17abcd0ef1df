/*
 * Binds the fragment's contacts cursor to list rows showing photo, name and emoji-rendered status,
 * with radio buttons in single-select mode or checkboxes otherwise. Each row's control carries its
 * position as a tag, which RadioSelectClickListener and ContactCheckedListener read back to update
 * selectedIndex, selectedItems or pendingGroups. On every bind, the checked state is derived again
 * from those fragment fields.
 */
package com.bradera.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bradera.app.EmojiSpanner;
import com.dkm.imes.R;

final class ContactListAdapter extends BaseAdapter {
  final SendViaFragment fragment;

  public ContactListAdapter(SendViaFragment fragment, Context context) {
    this.fragment = fragment;
    this.context = context;
  }

  private Context context;
	
	public final int getCount()
	{
		// A null cursor counts as zero rows, so the list stays empty until a cursor arrives.
		return fragment.cursor == null ? 0 : fragment.cursor.getCount();
	}
	
	/**
	 * Items are identified only by position; getView reads the row data from the cursor.
	 */
	public final Object getItem(int position)
	{
		return position;
	}
	
	public final long getItemId(int id)
	{
		return id;
	}
	
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ContactViewHolder holder;
		
		// Listeners are attached only when a row is first inflated, chosen by selectOne at that
		// moment; recycled rows keep the listeners they were given.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.send_via_item, null);
			
			holder = new ContactViewHolder(this, (byte)0);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.selectbox);
			holder.radioButton = (RadioButton)convertView.findViewById(R.id.radiobutton);
			
			if (fragment.selectOne == true)
			{
				holder.checkBox.setVisibility(View.GONE);
				holder.radioButton.setVisibility(View.VISIBLE);
				holder.radioButton.setOnClickListener(new RadioSelectClickListener(fragment, (byte)0));
			}
			else
			{
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setOnCheckedChangeListener(new ContactCheckedListener(fragment, (byte)0));
			}
			
			holder.photoView = (ImageView)convertView.findViewById(R.id.friendphoto);
			holder.nameView = (TextView)convertView.findViewById(R.id.friendname);
			holder.statusView  =(TextView)convertView.findViewById(R.id.friendstatus);
			
			
			convertView.setTag(holder);
		}
		else {
			holder = (ContactViewHolder)convertView.getTag();
		}
		
		// Every column read below depends on this move, because the listeners also reposition the
		// shared cursor.
		fragment.cursor.moveToPosition(position);
		
		int	friendpin_idx = fragment.cursor.getColumnIndex("friendpin");
		int	friendname_idx		= fragment.cursor.getColumnIndex("friendname");
		int	status_idx			= fragment.cursor.getColumnIndex("status");
		int friendalias_idx	= fragment.cursor.getColumnIndex("friendalias");
		int usealias_idx	= fragment.cursor.getColumnIndex("usealias");
		String friendpin = fragment.cursor.getString(friendpin_idx);
		if (fragment.imageLoader != null) 
		{
			fragment.imageLoader.loadImage(friendpin, holder.photoView);
		}
		
		String friendname = fragment.cursor.getString(friendname_idx);
		
		if (friendname != null)
		{
			int usealias 		= fragment.cursor.getInt(usealias_idx);
			// A nonzero usealias shows the alias in place of the name; a null name shows the
			// placeholder whatever usealias holds.
			if (usealias != 0) {
				holder.nameView.setText(fragment.cursor.getString(friendalias_idx));
			} else {
				holder.nameView.setText(friendname);
			}
		}
		else
			holder.nameView.setText("-noname-");
		
		
		// Any failure while reading or rendering the status leaves the status text empty instead
		// of breaking the row.
		try
		{
			holder.statusView.setText(EmojiSpanner.applyEmoji(context, fragment.cursor.getString(status_idx)));	
		}
		catch (Exception e)
		{
			holder.statusView.setText("");
		}
		
		// The tags must be set before setChecked below, because setChecked fires
		// ContactCheckedListener, which reads the tag to find its row.
		holder.radioButton.setTag(position);
		holder.checkBox.setTag(position);

		
		if (fragment.selectOne == true)
		{
			// A position already in the list is replaced in place; a new position is added at its
			// index, which must not exceed the current size.
			if (position < fragment.selectedItems.size())
				fragment.selectedItems.set(position,holder.radioButton);
			else
				fragment.selectedItems.add(position,holder.radioButton);
			// Only the row at selectedIndex is checked; when selectedIndex is negative, no row is.
			if (fragment.selectedIndex == position)
				holder.radioButton.setChecked(true);
			else
				holder.radioButton.setChecked(false);
		}
		else
		{
			// The checkbox state comes from whether the row's friendpin is in pendingGroups, so
			// checks survive row recycling.
			if (fragment.pendingGroups.contains(fragment.cursor.getString(friendpin_idx)))
			{
				holder.checkBox.setChecked(true);
			}
			else
				holder.checkBox.setChecked(false);
		}
		
		
		return convertView;
	}
}
