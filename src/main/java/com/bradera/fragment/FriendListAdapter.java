/*
 * Adapts the pool member fragment's pool cursor to a list. The count follows the cursor, and each
 * row shows the member's display name and avatar, reusing recycled views through a holder. Items
 * and ids are just positions, and row data is read by moving the shared cursor.
 */
package com.bradera.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dkm.imes.R;

public final class FriendListAdapter extends BaseAdapter {
	private Context context;
	final PoolMemberFragment fragment;
	
	public FriendListAdapter(PoolMemberFragment fragment, Context context) {
		super();
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public final int getCount() {
		// Before the first member cursor arrives, the list is empty rather than failing.
		if (fragment.poolCursor == null)
			return 0;
		return fragment.poolCursor.getCount();
	}

	@Override
	public final Object getItem(int paramInt) {
		return paramInt;
	}

	@Override
	public final long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView, ViewGroup viewGroup) {
		View view = paramView;
		FriendViewHolder viewHolder;
		if (view == null) {
			view = fragment.inflater.inflate(R.layout.friend_list_item, viewGroup, false);
			viewHolder = new FriendViewHolder(fragment, (byte) 0);
			viewHolder.nameView = (TextView) view.findViewById(R.id.txtFriendname);
			viewHolder.avatarView = (ImageView) view.findViewById(R.id.imageView1);
			// The avatar's click listener is bound once per inflated view; the row it opens comes
			// from the tag reset on every bind below.
			viewHolder.avatarView.setOnClickListener(new FriendItemClickListener(this));
			view.setTag(viewHolder);
		} else {
			viewHolder = (FriendViewHolder) view.getTag();
		}
		
		if(fragment.poolCursor != null) {
			// The position is stored as the avatar's tag so FriendItemClickListener can find the
			// row; recycled views get their new position here.
			viewHolder.avatarView.setTag(Integer.valueOf(paramInt));
			
			fragment.poolCursor.moveToPosition(paramInt);
			int friendNameIndex = fragment.poolCursor.getColumnIndex("friendname");
			int friendPinIndex = fragment.poolCursor.getColumnIndex("friendpin");
			String friendPin = fragment.poolCursor.getString(friendPinIndex);
			
			// The shown name comes from getFriendAlias, given the pin and the cursor's friendname
			// value.
			String friendAlias = fragment.getFriendAlias(friendPin, fragment.poolCursor.getString(friendNameIndex));
			
			viewHolder.nameView.setText((friendAlias));
			String count = fragment.poolCursor.getString(friendNameIndex)+ "count=" + fragment.poolCursor.getString(friendNameIndex).length();
			
			// Avatars are loaded by pin, and only when the fragment has an image fetcher.
			if(fragment.imageFetcher != null)
				fragment.imageFetcher.loadImage(friendPin,viewHolder.avatarView);
		}
		
		return view;
	}
	
}
