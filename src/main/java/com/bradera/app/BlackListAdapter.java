/*
 * Fills the blacklist from the cursor held by BlackListView, which BlackListDbListener replaces
 * when query results arrive. The row count follows that cursor and is zero when the cursor is
 * null. Each row moves the cursor to its position and shows the "userpin" and "username" columns
 * with emoji applied, in bold black text.
 */
package com.bradera.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dkm.imes.R;

import java.util.ArrayList;

final class BlackListAdapter extends BaseAdapter {

	final BlackListView listView;
	
	final ArrayList pins;
	final ArrayList names;
	
	private Context context;
	
	public BlackListAdapter(BlackListView blackListView, Context context)
    {
        super();
        pins = new ArrayList();
        names = new ArrayList();

        this.listView = blackListView;
        this.context = context;
    }
	
	@Override
	public final int getCount() {
		return this.listView.cursor == null ? 0 : this.listView.cursor.getCount();
	}

	@Override
	public final Object getItem(int arg0) {
		// Items and ids are just the position, because row data is read from the cursor at bind
		// time.
		return arg0;
	}

	@Override
	public final long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public final View getView(int index, View convertView, ViewGroup parent) {
		BlackListViewHolder holder;
		
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.blacklistnic_list, parent, false);
			
			// The byte argument only selects the package-visible holder constructor.
			holder = new BlackListViewHolder(this, (byte)0);
			holder.pinText = (TextView)convertView.findViewById(R.id.blocknic);
			holder.nameText = (TextView)convertView.findViewById(R.id.blockname);
			holder.photo = (ImageView)convertView.findViewById(R.id.friendphoto);
			convertView.setTag(holder);
		} else {
			holder = (BlackListViewHolder)convertView.getTag();
		}
		
		// Same condition as getCount, so with no rows the view is returned unchanged.
		if (!(this.listView.cursor == null || this.listView.cursor.getCount() <= 0)) {
			holder.nameText.setVisibility(View.VISIBLE);
			holder.nameText.setText("");
			// Tagging the photo with its position records which row the recycled image view
			// currently belongs to.
			holder.photo.setTag(Integer.valueOf(index));
			
			// All rows and the click listener share one cursor, so it must be repositioned before
			// every read.
			this.listView.cursor.moveToPosition(index);
			
			// Columns are looked up by name on each bind, so a changed query column order does not
			// break the row.
			int pinCol = this.listView.cursor.getColumnIndex("userpin");
			
			int nameCol = this.listView.cursor.getColumnIndex("username");
			
			String pin = this.listView.cursor.getString(pinCol);
			String name = this.listView.cursor.getString(nameCol);
			
			if (name != null) {
				holder.nameText.setText(EmojiSpanner.applyEmoji(this.context, name));
			} else {
				// A null name shows the unknown-name string from resources instead.
				holder.nameText.setText(this.listView.getString(R.string.unknown));
			}
			
			holder.pinText.setText(EmojiSpanner.applyEmoji(this.context, pin));
			
			holder.nameText.setTextColor(Color.BLACK);
			holder.pinText.setTextColor(Color.BLACK);
			
			holder.nameText.setTypeface(Typeface.DEFAULT_BOLD);
			holder.pinText.setTypeface(Typeface.DEFAULT_BOLD);
		}
		return convertView;
	}

}
