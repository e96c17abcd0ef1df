package com.bradera.chat;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradera.app.EmojiSpanner;
import com.bradera.service.CatfishApi;

import java.util.List;

/**
 * The recipients chosen for a broadcast, one row per friend pin, shown by the friend's name
 * looked up in the friend cursor (the pin itself when the friend is not in it).
 */
public final class RecipientAdapter extends BaseAdapter {
	final Activity activity;
	final CatfishApi service;
	/**
	 * Items are turned into pins with String.valueOf, so their element type does not matter.
	 */
	final List recipients;
	final Cursor friends;

	public RecipientAdapter(Activity activity, CatfishApi service, List recipients, Cursor friends) {
		this.activity = activity;
		this.service = service;
		this.recipients = recipients;
		this.friends = friends;
	}

	@Override
	public final int getCount() {
		return recipients.size();
	}

	@Override
	public final Object getItem(int position) {
		return recipients.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		// The displayed name falls back to the pin when no friend row matches.
		String pin = String.valueOf(recipients.get(position));
		String name = pin;
		// Each row walks the friend cursor from its first row and leaves it moved; a null or empty
		// cursor leaves the pin as the name.
		if (friends != null && friends.moveToFirst()) {
			do {
				if (pin.equals(friends.getString(friends.getColumnIndex("friendpin")))) {
					name = friends.getString(friends.getColumnIndex("friendname"));
					break;
				}
			} while (friends.moveToNext());
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(EmojiSpanner.applyEmoji(activity, name));
		return convertView;
	}
}
