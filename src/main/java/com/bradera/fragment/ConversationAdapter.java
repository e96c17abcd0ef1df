/*
 * Binds each row of the comment conversation list to the owning fragment's cursor, which the
 * fragment replaces when a query returns; count and row data are read from fragment.cursor on
 * every call rather than from a copy. getView inflates or recycles a row, caches its child views
 * in a ConversationViewHolder, moves the cursor to the row, then fills in the header name and
 * time, message text, photo, delivery marker, like counter and name colour. Loading long text and
 * photos is handed to the fragment's helpers when those are set. Sender colours are kept in two
 * parallel lists across calls, so a sender keeps one colour while this adapter lives.
 */
package com.bradera.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradera.app.EmojiSpanner;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageType;
import com.dkm.imes.R;

import java.util.ArrayList;

final class ConversationAdapter extends BaseAdapter {
	/**
	 * Pins of senders other than the status owner, in the order their rows were first bound; index
	 * i pairs with index i of senderColors.
	 */
	final ArrayList senders;
	/**
	 * Colours for those senders, appended together with each new pin so both lists always have the
	 * same length.
	 */
	final ArrayList senderColors;
	private Context context;
	final ObjectCommentFragment fragment;

	public ConversationAdapter(ObjectCommentFragment rframent, Context context) {
		senders = new ArrayList();
        senderColors = new ArrayList();
        this.fragment = rframent;
		this.context = context;
	}

	@Override
	public final int getCount() {
		// A null cursor, as before the first query result arrives, yields an empty list instead of
		// an exception.
		return this.fragment.cursor == null ? 0 : this.fragment.cursor.getCount();
	}

	@Override
	public final Object getItem(int pos) {
		// The position boxed as an Integer; row data is read from the cursor in getView, not
		// through getItem.
		return pos;
	}
	

	@Override
	public final long getItemId(int pos) {
		return pos;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup group) {
		View cView = convertView;
		ConversationViewHolder viewHolder = null;

		// A null convertView means no recycled row is available, so the layout is inflated and its
		// children are looked up once; the holder stored with setTag lets later reuse skip those
		// lookups.
		if (cView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			cView = inflater.inflate(R.layout.objcomm_conversation, null);

			viewHolder = new ConversationViewHolder(this);

			viewHolder.convLayout = (LinearLayout) cView.findViewById(R.id.objcom_conv_layout);

			viewHolder.chatName = (TextView) cView.findViewById(R.id.chatname);

			viewHolder.chatText = (TextView) cView.findViewById(R.id.chattext);
			viewHolder.chatTextUrl = (TextView) cView.findViewById(R.id.chattextmanualurl);

			viewHolder.deliveryStatus = (TextView) cView.findViewById(R.id.delivery_status);

			viewHolder.friendPhoto = (ImageView) cView.findViewById(R.id.friendphoto);
			// Each newly inflated row gets its own listener instances, each holding this adapter.
			viewHolder.friendPhoto.setOnClickListener(new ObjectCommentSenderPhotoClickListener(this));

			viewHolder.likeLayout = (LinearLayout) cView.findViewById(R.id.like);
			viewHolder.likeCount = (TextView) cView.findViewById(R.id.like_num);
			viewHolder.likeImage = (ImageView) cView.findViewById(R.id.likeimg);
			viewHolder.likeImage.setOnClickListener(new LikeClickListener(this));

			cView.setTag(viewHolder);
		} else {
			viewHolder = (ConversationViewHolder) cView.getTag();
		}

		
		
		// Recycled views still carry the last row's values, so visibility, text and background are
		// reset here before this row's data is applied.
		if (this.fragment.cursor != null && this.fragment.cursor.getCount() > 0) {
			viewHolder.chatTextUrl.setVisibility(View.GONE);
			viewHolder.chatText.setVisibility(View.VISIBLE);
			viewHolder.chatText.setText("");
			// The photo view carries its row position as a tag, refreshed on every bind because
			// one view is reused for many positions.
			viewHolder.friendPhoto.setTag(Integer.valueOf(position));
            viewHolder.convLayout.setBackgroundResource(R.drawable.bubble);

			// The cursor is shared with the fragment and with ConversationQueryListener, which
			// also moves it, so it is repositioned on every bind before any column is read.
			this.fragment.cursor.moveToPosition(position);

			int colSender = this.fragment.cursor.getColumnIndex("senderpin");
			int colSenderName = this.fragment.cursor.getColumnIndex("sendername");
			int colMsg = this.fragment.cursor.getColumnIndex("message");
			int colMsgType = this.fragment.cursor.getColumnIndex("messagetype");
			int colRStatus = this.fragment.cursor.getColumnIndex("deliverystatus");

			int colTimeStamp = this.fragment.cursor.getColumnIndex("timestamp");
			int colImageUri = this.fragment.cursor.getColumnIndex("imagethumburi");
			int colImageFile = this.fragment.cursor.getColumnIndex("imagepath");
			int colVoiceFile = this.fragment.cursor.getColumnIndex("voicefilepath");
			int colAttachmentFile = this.fragment.cursor.getColumnIndex("datafilepath");
			int colContactName = this.fragment.cursor.getColumnIndex("convkey");

			int colUriImgThumb = this.fragment.cursor.getColumnIndex("count");
			int colMsgOverlay = this.fragment.cursor.getColumnIndex("count");
			int colVoiceOverlay = this.fragment.cursor.getColumnIndex("count");
			int colAttachmentOverlay = this.fragment.cursor.getColumnIndex("count");

			int colMessageId = this.fragment.cursor.getColumnIndex("sequence");
            int ownerPos = this.fragment.cursor.getColumnIndex("senderpin");
            int likePos = this.fragment.cursor.getColumnIndex("timestamp");

			// Cache key for emoji rendering joins the conversation key and sequence as strings,
			// e.g. convkey "k" and sequence 42 give "k42".
			String key = this.fragment.cursor.getString(colContactName) + this.fragment.cursor.getString(colMessageId);
			
			Time t = new Time();
			String sender;
			String senderName;
			int msgType;
			
			// The header time comes from the sequence column value, which Time.set takes as
			// milliseconds since the epoch.
			t.set(fragment.cursor.getLong(colMessageId));
			sender = this.fragment.cursor.getString(colSender);
			senderName = this.fragment.cursor.getString(colSenderName);
			String myPin = CatfishService.getCatfishId();
			long messageId = this.fragment.cursor.getLong(colMessageId);
			
			
			// Rows from the status owner get a plain typeface and all others bold, but the
			// delivery switch below resets both views to plain for status codes 1 to 10.
			if (sender.compareTo(this.fragment.statusOwner) == 0) {
				String displayName = ObjectCommentFragment.resolveSenderName(fragment, sender);
				
                // When the owner is also the current user, the name stored in the row is shown and
                // the resolved name is not used.
                if(sender.compareTo(fragment.userPin) == 0) {
                	String name = senderName + " -- " + t.format("%H:%M:%S %d-%m-%Y");           //Display sender name
            		viewHolder.chatName.setText(EmojiSpanner.applyEmoji(context, name));
                } else if(displayName == null) {
            		String name = senderName + " -- " + t.format("%H:%M:%S %d-%m-%Y");           //Display sender name
            		viewHolder.chatName.setText(EmojiSpanner.applyEmoji(this.context, name));
            	} else {
            		String name = displayName + " -- " + t.format("%H:%M:%S %d-%m-%Y");           //Display resolved name
            		viewHolder.chatName.setText(EmojiSpanner.applyEmoji(this.context, name));
            	}
                viewHolder.chatText.setTextColor(Color.BLACK);
                viewHolder.chatName.setTextColor(Color.BLACK);
    			viewHolder.chatText.setTypeface(Typeface.DEFAULT);
				viewHolder.chatName.setTypeface(Typeface.DEFAULT);
			} else {
				String displayName = ObjectCommentFragment.resolveSenderName(fragment, sender);
				// A null result from resolveSenderName falls back to the name stored in the row.
				if(displayName == null) {
            		String name = senderName + " -- " + t.format("%H:%M:%S %d-%m-%Y");           //display sender name
            		viewHolder.chatName.setText(EmojiSpanner.applyEmoji(this.context, name));
            	} else {
            		String name = displayName + " -- " + t.format("%H:%M:%S %d-%m-%Y");                //display resolved name
            		viewHolder.chatName.setText(EmojiSpanner.applyEmoji(this.context, name));
            	}
				
				viewHolder.chatText.setTextColor(Color.BLACK);
				viewHolder.chatName.setTextColor(Color.BLACK);
				viewHolder.chatText.setTypeface(Typeface.DEFAULT_BOLD);	
				viewHolder.chatName.setTypeface(Typeface.DEFAULT_BOLD);	
			}
			
			viewHolder.chatText.setVisibility(View.VISIBLE);
			viewHolder.chatTextUrl.setText("");
			msgType = this.fragment.cursor.getInt(colMsgType);
            int source;
            // Long comments are not read from the message column: their text is fetched by message
            // id through the fragment's loading helper, and with no helper the text stays empty
            // from the reset above.
            if (msgType == MessageType.LONGOBJECTCOMMENT.ordinal()) {
            	if(this.fragment.loadingHelper != null) {
            		this.fragment.loadingHelper.loadText(String.valueOf(messageId), viewHolder.chatText);
            	}
            } else {
                // Any failure while reading or rendering the message leaves the text empty instead
                // of breaking the list.
                try {
                    String msg = this.fragment.cursor.getString(colMsg);
                    
                    viewHolder.chatText.setText (EmojiSpanner.applyEmojiCached(this.context, key, msg));
                } catch (Exception e) {
                    viewHolder.chatText.setText ("");
                }
            }

            viewHolder.friendPhoto.setVisibility(View.VISIBLE);
            
    		
            // The photo is requested by sender pin only when the fragment has an image loader.
            if (this.fragment.imageLoader != null) {
            	this.fragment.imageLoader.loadImage(sender, viewHolder.friendPhoto);
            }
            
            // Codes 1 to 10 map to one-character markers, with 7 to 10 repeating the markers of
            // lower codes (7 as 1, 8 as 2, 9 as 5, 10 as 6); any other code leaves the marker text
            // and typeface as they were before the switch.
            source = this.fragment.cursor.getInt(colRStatus);
            switch (source) {
			    case 1:
					viewHolder.deliveryStatus.setText("q");
					viewHolder.chatText.setTypeface(Typeface.DEFAULT);
					viewHolder.chatName.setTypeface(Typeface.DEFAULT);
			    	break;
			    case 2:
					viewHolder.deliveryStatus.setText("s");
					viewHolder.chatText.setTypeface(Typeface.DEFAULT);
					viewHolder.chatName.setTypeface(Typeface.DEFAULT);
			    	break;
			    case 3:
					viewHolder.deliveryStatus.setText("d");
					viewHolder.chatText.setTypeface(Typeface.DEFAULT);
					viewHolder.chatName.setTypeface(Typeface.DEFAULT);
			    	break;
			    case 4:
					viewHolder.deliveryStatus.setText("r");
					viewHolder.chatText.setTypeface(Typeface.DEFAULT);
					viewHolder.chatName.setTypeface(Typeface.DEFAULT);
			    	break;
			    case 5:
					viewHolder.deliveryStatus.setText("*");
					viewHolder.chatText.setTypeface(Typeface.DEFAULT);
					viewHolder.chatName.setTypeface(Typeface.DEFAULT);
			    	break;
			    case 6:
					viewHolder.deliveryStatus.setText("x");
					viewHolder.chatText.setTypeface(Typeface.DEFAULT);
					viewHolder.chatName.setTypeface(Typeface.DEFAULT);
			    	break;
			    case 7:
					viewHolder.deliveryStatus.setText("q");
					viewHolder.chatText.setTypeface(Typeface.DEFAULT);
					viewHolder.chatName.setTypeface(Typeface.DEFAULT);
			    	break;
			    case 8:
					viewHolder.deliveryStatus.setText("s");
					viewHolder.chatText.setTypeface(Typeface.DEFAULT);
					viewHolder.chatName.setTypeface(Typeface.DEFAULT);
			    	break;
			    case 9:
					viewHolder.deliveryStatus.setText("*");
					viewHolder.chatText.setTypeface(Typeface.DEFAULT);
					viewHolder.chatName.setTypeface(Typeface.DEFAULT);
			    	break;
			    case 10:
					viewHolder.deliveryStatus.setText("x");
					viewHolder.chatText.setTypeface(Typeface.DEFAULT);
					viewHolder.chatName.setTypeface(Typeface.DEFAULT);
			    	break;
			}
            
            // The "count" column drives the like row: e.g. sender pin "P1", sequence 42 and count
            // 3 show "3" and tag the like image "scl:P1:42"; zero or less hides the row.
            int unreadCount = this.fragment.cursor.getInt(colUriImgThumb);
            if (unreadCount > 0) {
            	viewHolder.likeLayout.setVisibility(View.VISIBLE);
            	viewHolder.likeImage.setTag("scl:" + this.fragment.cursor.getString(colSender) + ":" + this.fragment.cursor.getString(colMessageId));
            	viewHolder.likeCount.setText(Integer.toString(unreadCount));
            } else {
            	viewHolder.likeLayout.setVisibility(View.GONE);
            }
            

            final int color;
			// The first row bound for a non-owner sender assigns its colour from colorFromSeed,
			// seeded with that row's timestamp read as an int; later rows from the same sender
			// reuse it by list index, so the colour depends on which of their rows was bound
			// first.
			if(!senders.contains(this.fragment.cursor.getString(ownerPos)) && fragment.statusOwner.compareTo(this.fragment.cursor.getString(ownerPos)) != 0) {        //Not the status owner and not listed yet
				this.senders.add(this.fragment.cursor.getString(ownerPos));   //Add the sender to the list of senders
				int time = this.fragment.cursor.getInt(likePos);
				int senderColor = fragment.colorFromSeed(time);
				senderColors.add( senderColor );               //Add their color to the list too
				color = senderColor;
			} else if(fragment.statusOwner.compareTo(this.fragment.cursor.getString(ownerPos)) != 0) {                                     //If this sender is present in the list  
				// The list holds boxed ints added in the branch above, which are unboxed here.
				color = (Integer) senderColors.get(senders.indexOf(this.fragment.cursor.getString(ownerPos))); //get their color by associating to get their index
			} else {
				color = Color.BLACK;         //The status owner's name stays black
			}
			    
            final String colorLog = "color :" + Integer.toString(color);
            
            // This colour replaces the black set in the owner and non-owner branches above.
            viewHolder.chatName.setTextColor(color);
		}
		// With a null or empty cursor, the view is returned without row data.
		return cView;
	}
}
