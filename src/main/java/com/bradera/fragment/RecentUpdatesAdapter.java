/*
 * Feeds the recent-updates list from the cursor owned by RecentUpdatesFragment;
 * RecentUpdatesQueryCallback replaces that cursor and then calls notifyDataSetChanged. Rows are
 * addressed by position alone: getItem and getItemId return the position, and getView moves the
 * shared cursor to it before reading. Each row's photo carries its position as a tag, so
 * FriendClickListener can move the same cursor back and open that friend's profile.
 */
package com.bradera.fragment;

import android.content.Context;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradera.app.EmojiSpanner;
import com.dkm.imes.R;

final class RecentUpdatesAdapter extends BaseAdapter {
	private Context context;
	final RecentUpdatesFragment owner;

	public RecentUpdatesAdapter(final RecentUpdatesFragment recentUpdatesFragment, final Context context) {
		owner = recentUpdatesFragment;
		this.context = context;
	}

	@Override
	public final int getCount() {
		// A null cursor means an empty list, so getView is not asked for rows before a query
		// result arrives.
		return owner.cursor == null ? 0 : owner.cursor.getCount();
	}

	@Override
	public final Object getItem(final int position) {
		return position;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View row, final ViewGroup parent) {
		RecentUpdateViewHolder viewHolder;
		// New rows get a holder and one FriendClickListener; recycled rows reuse both, and only
		// their tag and data are refreshed.
		if (row == null) {
			final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.recentupdatelistitem, null);
			viewHolder = new RecentUpdateViewHolder(this, (byte) 0);
			viewHolder.photo = (ImageView) row.findViewById(R.id.friendphoto);
			viewHolder.nameView = (TextView) row.findViewById(R.id.friendname);
			viewHolder.doingView = (TextView) row.findViewById(R.id.frienddoing);
			viewHolder.statusView = (TextView) row.findViewById(R.id.friendstatus);
			viewHolder.timestampView = (TextView) row.findViewById(R.id.timestamp);
			viewHolder.photo.setOnClickListener(new FriendClickListener(this));
			row.setTag(viewHolder);
		} else {
			viewHolder = (RecentUpdateViewHolder) row.getTag();
		}
		if (owner.cursor != null) {
			// The tag must be reset on every bind, or a recycled photo keeps the old row's
			// position.
			viewHolder.photo.setTag(Integer.valueOf(position));
			owner.cursor.moveToPosition(position);
			// Column names differ from the variable names: "action" fills doingView, "actioncode"
			// picks the status case, "status" supplies the status text and "timestamp" gives the
			// time.
			final int pinIndex = owner.cursor.getColumnIndex("friendpin");
			final int nameIndex = owner.cursor.getColumnIndex("friendname");
			final int defAliasIndex = owner.cursor.getColumnIndex("action");
			final int statusIndex = owner.cursor.getColumnIndex("actioncode");
			final int statusCodeIndex = owner.cursor.getColumnIndex("status");
			final int likeStatusIndex = owner.cursor.getColumnIndex("timestamp");

			owner.imageLoader.loadImage(owner.cursor.getString(pinIndex), viewHolder.photo);
			viewHolder.nameView.setText(owner.cursor.getString(nameIndex));

			// Only code 9 shows the status view; every other code hides it.
			switch (owner.cursor.getInt(statusIndex)) {
			case 8:
				viewHolder.statusView.setVisibility(View.GONE);
				break;
			case 9:
				viewHolder.statusView.setText(EmojiSpanner.applyEmoji(this.context,
						owner.cursor.getString(statusCodeIndex)));
				viewHolder.statusView.setVisibility(View.VISIBLE);
				break;
			case 12:
				viewHolder.statusView.setVisibility(View.GONE);
				break;
			default:
				viewHolder.statusView.setVisibility(View.GONE);
				break;
			}

			final Time t = new Time();
			// Time.set(long) takes epoch milliseconds, and the format below prints hours, minutes,
			// seconds, then day-month-year, all zero-padded.
			t.set(owner.cursor.getLong(likeStatusIndex));

			viewHolder.doingView.setText(owner.cursor.getString(defAliasIndex));
			viewHolder.timestampView.setText(" -- " + t.format("%H:%M:%S %d-%m-%Y"));
			final String mytimetsmp = " timestamp = " + t.format("%H:%M:%S %d-%m-%Y");

		}
		return row;
	}
}
