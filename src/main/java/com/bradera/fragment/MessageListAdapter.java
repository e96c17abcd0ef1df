/*
 * Binds each row of the fragment's shared messageCursor to a chat bubble view. getCount follows
 * that cursor, which MessageQueryCallback swaps in. getView moves the cursor to the row and reads
 * the sender, recipient, delivery status, time and JSON message column. It then lays the bubble
 * out on the left for other people's messages and on the right for the user's own. Each inflated
 * row keeps its child views in a MessageViewHolder stored as the view tag. Bubble backgrounds come
 * from the app's resources, or from the theme package's resources when one is set and loaded.
 */
package com.bradera.fragment;

import android.content.Context;
import android.text.format.Time;
import android.text.util.Linkify;
import android.view.Gravity;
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

    final class MessageListAdapter extends BaseAdapter {
    	final NicMessageChildFragment fragment;
    	public MessageListAdapter(NicMessageChildFragment fragment, Context context) {
    		this.fragment = fragment;
            this.context = context;
        }
    	private Context context;
        @Override
		public final int getCount() {
            // A null messageCursor yields zero rows instead of a NullPointerException.
            if(fragment.messageCursor == null)
            {
                return 0;
            }
            return fragment.messageCursor.getCount();
        }
        @Override
		public final Object getItem(int position) {
            // Item and id are just the position. Row data is read from messageCursor in getView,
            // never through getItem.
            return position;
        }
        @Override
		public final long getItemId(int position) {
            return position;
        }
        @Override
		public final View getView(int position, View convertView, ViewGroup parent) {
        	MessageViewHolder viewHolder;

        	// A null convertView means a new row, so it is inflated and its child views are looked
        	// up once. A recycled row reuses the holder from its tag.
        	if (convertView == null) {
        		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.nicmessage_child_item, parent, false);
                viewHolder = new MessageViewHolder(this);
                viewHolder.usernameView = (TextView) convertView.findViewById(R.id.tv_nicmessage_item_username);
                
                viewHolder.messageView = (TextView) convertView.findViewById(R.id.tv_nicmessage_item_message);
                viewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.tv_nicmessage_item_status);
                viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_nicmessage_item_time);
                viewHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.llRoot);
                viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.llContent);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MessageViewHolder) convertView.getTag();
            }
            
            // With no rows, the view is returned without binding any data.
            if (fragment.messageCursor == null || fragment.messageCursor.getCount() <= 0){
            	// the cursor is empty, why would we be here??
            } else {
            	// Visibility is reset on every bind because a recycled row may still be GONE from
            	// an outgoing message.
            	viewHolder.usernameView.setVisibility(View.VISIBLE);
            	
            	
				// A new long-click listener captures this row's position. It is set on every bind
				// because a recycled view can move to another position.
				viewHolder.rootLayout.setOnLongClickListener(new BubbleLongClickListener(this, position));
                // The cursor is shared with the fragment, so it is moved to this row before any
                // column is read.
                fragment.messageCursor.moveToPosition(position);
                int messageSenderIndex = fragment.messageCursor.getColumnIndex("senderpin");
                int messageIndex = fragment.messageCursor.getColumnIndex("message");
                int deliveryStatusIndex = fragment.messageCursor.getColumnIndex("deliverystatus");
                int timestampIndex = fragment.messageCursor.getColumnIndex("timestamp");
                int messageSequenceIndex = fragment.messageCursor.getColumnIndex("sequence");
                int recipientIndex = fragment.messageCursor.getColumnIndex("recipient");
                int senderNameIndex = fragment.messageCursor.getColumnIndex("sendername");
                
                Time msgTime = new Time();
            	// Time.set(long) treats the value from the sequence column as milliseconds since
            	// the epoch.
            	msgTime.set(fragment.messageCursor.getLong(messageSequenceIndex));
            	String retrievedSender = fragment.messageCursor.getString(messageSenderIndex);
            	String retrievedRecipient = fragment.messageCursor.getString(recipientIndex);
            	
            	// Both names are parsed from the JSON in the message column, not from the
            	// sendername column.
            	String retrievedSenderName = fragment.messageCursor.getString(messageIndex);
            	retrievedSenderName = NicMessageChildFragment.getJsonField(retrievedSenderName, "sendername");
            	
            	String retrievedRecipientName = fragment.messageCursor.getString(messageIndex);
            	retrievedRecipientName = NicMessageChildFragment.getJsonField(retrievedRecipientName, "recipientname");
            	// A missing or empty recipient name falls back to the localized "unknown" string.
            	if (retrievedRecipientName == null || retrievedRecipientName.compareTo("") == 0)
            		retrievedRecipientName = fragment.getResources().getString(R.string.unknown);
            	
                // A null sender, or any sender other than userPin, counts as incoming. Such a row
                // is left-aligned and has no status icon, and its header reads "pin ( name )". For
                // example, sender "A1" with name "Bob" gives "A1 ( Bob )".
                if (retrievedSender == null || retrievedSender.compareTo(fragment.userPin) != 0) {
                	viewHolder.rootLayout.setGravity(Gravity.LEFT);
					viewHolder.usernameView.setText(retrievedSender + " ( " + retrievedSenderName + " )");
					viewHolder.timeView.setText(msgTime.format("%H:%M:%S %d-%m-%Y"));
					viewHolder.statusIcon.setVisibility(View.INVISIBLE);
					// set bubble background selector					
					if (fragment.themeFailed || fragment.themePackage == null || fragment.themePackage.compareTo("") == 0) {
						// The built-in bubble is used when no theme package is set or loading the
						// theme failed.
						viewHolder.contentLayout.setBackgroundResource(R.drawable.bubble_leftbm_selector);						
					} else {
						int resID = fragment.themeResources.getIdentifier("bubble_leftbm_selector", "drawable", fragment.themePackage);
						// getIdentifier returns 0 when the theme package has no such drawable, and
						// then the background is left unchanged.
						if (resID > 0)
							viewHolder.contentLayout.setBackgroundDrawable(fragment.themeResources.getDrawable(resID));
					}
                } else {
                	// The user's own message is right-aligned, and its header is hidden with GONE.
                	viewHolder.rootLayout.setGravity(Gravity.RIGHT);
					viewHolder.usernameView.setVisibility(View.GONE);
					// retrievedRecipient must not be null here, because compareTo is called on it.
					if (retrievedRecipient.compareTo(fragment.userPin) == 0) {
						viewHolder.usernameView.setText(fragment.getResources().getString(R.string.youto) + " " + fragment.getResources().getString(R.string.yourself) + " ( " + retrievedRecipientName + " )");
					} else {
						viewHolder.usernameView.setText(fragment.getResources().getString(R.string.youto) + " " + retrievedRecipient + " ( " + retrievedRecipientName + " )");
					}
					viewHolder.timeView.setText(msgTime.format("%H:%M:%S %d-%m-%Y"));
					viewHolder.statusIcon.setVisibility(View.VISIBLE);
					// Status 1 and status 2 select the two status icons. Any other value keeps
					// whatever image the row already had.
					int status = fragment.messageCursor.getInt(deliveryStatusIndex);
					switch (status) {
						case 1: viewHolder.statusIcon.setImageResource(R.drawable.ic_q); break;
						case 2: viewHolder.statusIcon.setImageResource(R.drawable.ic_s); break;
					}
					// set bubble background selector					
					if (fragment.themeFailed || fragment.themePackage == null || fragment.themePackage.compareTo("") == 0) {
						viewHolder.contentLayout.setBackgroundResource(R.drawable.bubble_right_selector);						
					} else {
						// The themed right bubble is looked up by name in the theme package, the
						// same way as the left bubble.
						int resID = fragment.themeResources.getIdentifier("bubble_right_selector", "drawable", fragment.themePackage);
						if (resID > 0)
							viewHolder.contentLayout.setBackgroundDrawable(fragment.themeResources.getDrawable(resID));
					}
                }
                CharSequence s = null;
                String retrievedMessage = fragment.messageCursor.getString(messageIndex);
                
                String messageKey = "message";
                // Only the JSON "message" field is shown. EmojiSpanner then turns it into a
                // CharSequence with emoji applied.
                retrievedMessage = NicMessageChildFragment.getJsonField(retrievedMessage, messageKey);
                s = EmojiSpanner.applyEmoji(fragment.activity, retrievedMessage);
				viewHolder.messageView.setText(s);
				
                // The mask combines TextViewUtils.EXTRA_LINKS with the standard Linkify web, phone
                // and email patterns. Links are added after setText so they apply to the
                // emoji-spanned text.
                int linkifymask = TextViewUtils.EXTRA_LINKS | Linkify.WEB_URLS | Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES ;
                TextViewUtils.addLinks(viewHolder.messageView, linkifymask); 
            	
            }
            
            return convertView;
        }
    }
