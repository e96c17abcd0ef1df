/*
 * Binds rows of the fragment's message cursor into list items. getCount follows the cursor, and
 * getView reuses inflated rows through a NicMessageViewHolder stored as the view tag. For each row
 * it moves the cursor to the position and fills in the name line, time, delivery icon and message
 * text. Messages sent by the current user get a reply icon and a status icon. Other messages get
 * an unread icon and a hidden status icon. If theme resources are loaded, drawables with matching
 * names from the theme package replace the row background and the left icon.
 */
package com.bradera.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradera.app.EmojiSpanner;
import com.bradera.util.TextViewUtils;
import com.dkm.imes.R;

final class NicMessageAdapter extends BaseAdapter {

	public NicMessageAdapter(NicMessageFragment nicmessagefragment,
			Context context) {
		super();
		fragment = nicmessagefragment;
		this.context = context;
	}

	/**
	 * A null cursor counts as an empty list, so the list view shows no rows before the first query
	 * result arrives.
	 */
	public final int getCount() {
		int count = 0;
		if (fragment.messageCursor == null)
			count = 0;
		else
			count = fragment.messageCursor.getCount();
		return count;
	}

	/**
	 * Returns the boxed position itself, since rows are read from the cursor by position and not
	 * through item objects.
	 */
	public final Object getItem(int i) {
		return i;
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		NicMessageViewHolder holder;
		// A null view means nothing can be recycled, so the row is inflated and its child views
		// are looked up once and cached in the tag.
		if (view == null) {
			Object obj = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = ((LayoutInflater) obj).inflate(R.layout.nicmessage_item,
					viewgroup, false);
			holder = new NicMessageViewHolder(fragment, (byte) 0);
			holder.username = (TextView) view
					.findViewById(R.id.tv_nicmessage_item_username);
			holder.message = (TextView) view
					.findViewById(R.id.tv_nicmessage_item_message);
			holder.statusIcon = (ImageView) view
					.findViewById(R.id.tv_nicmessage_item_status);
			holder.time = (TextView) view
					.findViewById(R.id.tv_nicmessage_item_time);
			holder.icon = (ImageView) view
					.findViewById(R.id.iv_nicmessage_item_icon);
			holder.root = (LinearLayout) view.findViewById(R.id.llRoot);
			view.setTag(holder);
		} else {
			holder = (NicMessageViewHolder) view.getTag();
		}

		if (fragment.messageCursor != null && fragment.messageCursor.getCount() > 0) {
			// New listeners are created on every bind so that each holds the position of the row
			// it is currently showing.
			holder.root.setOnLongClickListener(new NicMessageLongClickListener(this, i));
			holder.root.setOnClickListener(new MessageClickListener(this, i));

			holder.position = i;
			fragment.messageCursor.moveToPosition(i);
			int senderpinindx = fragment.messageCursor.getColumnIndex("senderpin");
			int messageindx = fragment.messageCursor.getColumnIndex("message");
			int deliverystatusindx = fragment.messageCursor.getColumnIndex("deliverystatus");
			@SuppressWarnings("unused")
			int timestampindx = fragment.messageCursor.getColumnIndex("timestamp");
			int sequenceindx = fragment.messageCursor.getColumnIndex("sequence");
			int reciepientindx = fragment.messageCursor.getColumnIndex("recipient");
			@SuppressWarnings("unused")
			int sendernameindx = fragment.messageCursor.getColumnIndex("sendername");
			Time timestamp = new Time();
			// The shown time comes from the sequence column, which Time.set reads as epoch
			// milliseconds.
			timestamp.set(fragment.messageCursor.getLong(sequenceindx));
			String senderpin = fragment.messageCursor.getString(senderpinindx);
			String recipient = fragment.messageCursor.getString(reciepientindx);
			String string3 = NicMessageFragment.extractField(fragment.messageCursor.getString(messageindx), "sendername");
			String string4 = NicMessageFragment.extractField(fragment.messageCursor.getString(messageindx), "recipientname");
			
			// An empty or missing recipient name falls back to the "unknown" string.
			if (string4 == null || string4.compareTo("") == 0) {
				string4 = this.fragment.getResources().getString(R.string.unknown);
			}

			// The current user sent this message; the name line reads "you to" and then "yourself"
			// or the recipient pin, followed by the recipient name in parentheses.
			if (senderpin != null && senderpin.compareTo(NicMessageFragment.currentUserPin) == 0) {
				if (recipient.compareTo(NicMessageFragment.currentUserPin) == 0) {
					String string5 = this.fragment.getResources().getString(R.string.youto) + " " + this.fragment.                              getResources().getString(R.string.yourself) + " ( " + string4 + " )";
					holder.username.setText(string5);
				} else {
					String string5 = this.fragment.getResources().getString(R.string.youto) + " " + recipient + " ( " + string4 + " )";
					holder.username.setText(string5);
				}

				// For example, 14:05:09 on 7 March 2021 shows as "14:05:09 07-03-2021".
				String timestring = timestamp.format("%H:%M:%S %d-%m-%Y");
				holder.time.setText(timestring);
				
				holder.statusIcon.setVisibility(View.VISIBLE);
				// Only statuses 2 and 1 set an image; any other value leaves the icon as it was.
				switch (fragment.messageCursor.getInt(deliverystatusindx)) {
				case 2:
					holder.statusIcon.setImageResource(R.drawable.ic_s);
					break;

				case 1:
					holder.statusIcon.setImageResource(R.drawable.ic_q);
					break;
				}
				holder.icon.setImageResource(R.drawable.ic_reply);
			} else {
				// Received message: the sender pin followed by the sender name, with the status
				// icon hidden but still taking up its space.
				String string5 = senderpin + " ( " + string3 + " )";
				holder.username.setText(string5);
				String timestring = timestamp.format("%H:%M:%S %d-%m-%Y");
				holder.time.setText(timestring);
				holder.statusIcon.setVisibility(View.INVISIBLE);
				holder.icon.setImageResource(R.drawable.ic_unread);
			}
			
			String string5 = NicMessageFragment.extractField(fragment.messageCursor.getString(messageindx), "message");
			holder.message.setText(EmojiSpanner.applyEmoji(this.fragment.activity, string5));

			int opts = 7;
			TextViewUtils.addLinks(holder.message, opts | TextViewUtils.DEFAULT_MASK);
			// Themed drawables are used only when theme resources exist, loading did not fail and
			// a theme package name is set.
			if (this.fragment.themeResources != null 
					&& !this.fragment.themeLoadFailed 
					&& this.fragment.themeName != null
					&& this.fragment.themeName.compareTo("") != 0) {
				int identifier = this.fragment.themeResources.getIdentifier("bg_cardwhite_selector", "drawable", this.fragment.themeName);
				int identifier2 = this.fragment.themeResources.getIdentifier("ic_unread", "drawable", this.fragment.themeName);
				// getIdentifier returns 0 when the theme has no such drawable, so the default
				// resources stay in place.
				if (identifier > 0) {
					Drawable d = this.fragment.themeResources.                                          getDrawable(identifier);
					view.findViewById(R.id.llRoot).setBackgroundDrawable(d);
				}

				if (identifier2 > 0) {
					Drawable d = this.fragment.themeResources.getDrawable(identifier2);
					ImageView iv = (ImageView) view.findViewById(R.id.iv_nicmessage_item_icon);
					iv.setImageDrawable(d);
				}
			}
		}

		return view;
	}

	final NicMessageFragment fragment;

	private Context context;
}
