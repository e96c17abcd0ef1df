/*
 * Supplies rows for a list of blocked users by reading the cursor held on BlackListFragment.
 * getCount() follows that cursor's row count, and getView() moves the cursor to the requested
 * position and fills the row's two TextViews from the userpin and username columns. Rows are
 * reused through a BlacklistViewHolder stored as the view's tag, so the views are looked up once
 * at inflation and later calls only rebind them. The adapter keeps no copy of the rows and reads
 * fragment.cursor on every call.
 */
package com.bradera.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradera.app.EmojiSpanner;
import com.dkm.imes.R;

import java.util.ArrayList;

final class BlacklistAdapter extends BaseAdapter {
	final BlackListFragment fragment ;
	public BlacklistAdapter(BlackListFragment blacklistfragment, Context c) {
		fragment = blacklistfragment ;
		context = c ;
		pendingItems = new ArrayList() ;
		selectedItems = new ArrayList() ;
	}

	final ArrayList		pendingItems ;
	final ArrayList		selectedItems ;
	
    private Context		context ;
	
	@Override public final int getCount(){
		// A null cursor counts as zero rows, so the list stays empty while fragment.cursor is
		// null.
		if( fragment.cursor == null ) {
			return 0 ;
		} else {
			return fragment.cursor.getCount() ; 
		} // if( fragment.cursor == null ) {
	}
	/**
	 * The item and its id are both just the position; the row data is read from the cursor in
	 * getView().
	 */
	@Override public final Object getItem(int position){return position;}
	@Override public final long getItemId(int position){return position;}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BlacklistViewHolder holder ; 
		// When no recycled row is offered, the layout is inflated with attachToRoot false, and its
		// two TextViews are cached in a holder set as the row's tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
				com.dkm.imes.R.layout.blacklistnic_list, 
				parent,
				false
			);
			
			holder = new BlacklistViewHolder(this) ;
			holder.pinText		= (TextView)convertView.findViewById(com.dkm.imes.R.id.blocknic) ;
			holder.nameText 	= (TextView)convertView.findViewById(com.dkm.imes.R.id.blockname) ;
			convertView.setTag(holder) ;
		} else {
			holder = (BlacklistViewHolder)convertView.getTag() ;
		} // if (convertView == null) {

		// With no cursor, the row is returned unchanged, keeping whatever text it last held.
		if( fragment.cursor == null ) {
		} else {
			if( fragment.cursor.getCount() > 0 ) {
				holder.nameText.setVisibility(View.VISIBLE);
				holder.nameText.setText("");

					// moveToPosition puts the shared cursor on this row, and the column indexes
					// are looked up by name on each bind.
					fragment.cursor.moveToPosition(position) ;
					int blockpin_column = fragment.cursor.getColumnIndex("userpin");
					int blockname_column = fragment.cursor.getColumnIndex("username");
					String blockpin = fragment.cursor.getString(blockpin_column) ;
					String blockname = fragment.cursor.getString(blockname_column);
	
					// A null username shows the unknown string resource, while the pin goes
					// through EmojiSpanner in both cases.
					if(	blockname != null){
						holder.nameText.setText(EmojiSpanner.applyEmoji(context, blockname));
					} else {
						holder.nameText.setText(fragment.getString(R.string.unknown));
					}

					holder.pinText.setText(EmojiSpanner.applyEmoji(context, blockpin));
					
					// Colour and bold typeface are set on each bind, so a recycled row ends up
					// black and bold whatever it showed before.
					holder.nameText.setTextColor(Color.BLACK);
					holder.pinText.setTextColor(Color.BLACK);
					holder.nameText.setTypeface(Typeface.DEFAULT_BOLD);
					holder.pinText.setTypeface(Typeface.DEFAULT_BOLD);
			} // if( fragment.cursor.getCount() > 0 ) {
		} // if( fragment.cursor == null ) {
		return convertView;
	}
}
