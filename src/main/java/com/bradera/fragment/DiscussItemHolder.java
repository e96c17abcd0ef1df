/*
 * Binds each row of a group discussion list to a message row of the fragment's messageCursor,
 * building or reusing a view whose child views are cached in a PoolItemViewHolder tag. For each
 * row, getView moves the cursor to the row, resets the reusable views, and then chooses the bubble
 * side, theme bubble and colors, sender name and color, body text, attachment or sticker, like and
 * comment counts, delivery icon and transfer progress. Nearly all state lives on the fragment: the
 * message cursor, a friend cursor for aliases, the theme resources, and the progress, fail and
 * cancel maps keyed by message sequence. The adapter's own state is a pair of parallel lists that
 * remember one color per other sender. Click listeners are attached once when a row view is
 * inflated, and they find their message through the row position that every bind writes into the
 * view tags.
 */
package com.bradera.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.app.EmojiSpanner;
import com.bradera.media.PhotoStorage;
import com.bradera.pool.PoolUploadExecutor;
import com.bradera.service.CatfishService;
import com.bradera.service.DeliveryState;
import com.bradera.service.MessageType;
import com.bradera.util.AppLog;
import com.bradera.util.ImageLoader;
import com.bradera.util.ProgressBarHelper;
import com.bradera.util.TextViewUtils;
import com.dkm.imes.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * ListAdapter whose row count and row contents come from the fragment's message cursor; items and
 * ids are just the row position, so callers must go back to the cursor for data.
 */
final class DiscussItemHolder extends BaseAdapter {
    AdapterView.OnItemClickListener itemClickListener;
    Context context;
    /**
     * Pin of each sender other than the user seen so far; index i here matches index i in
     * seenColors. This class only adds to it, so a sender keeps the first color it was given for
     * the life of the adapter.
     */
    private final ArrayList seenKeys = new ArrayList();
    /**
     * Name color for the sender pin at the same index in seenKeys, stored as a boxed Integer and
     * read back with a cast.
     */
    private final ArrayList seenColors = new ArrayList();
    /**
     * Owner of every cursor, map, loader and theme field read while binding; this adapter holds no
     * message data of its own.
     */
    final PoolDiscussFragment fragment;

	/**
	 * Keeps the fragment, a context (used for emoji spans on sticker captions) and the item click
	 * listener passed in by the caller.
	 */
	public DiscussItemHolder(PoolDiscussFragment fragment, Context c, AdapterView.OnItemClickListener onItemClickListener) {
		super();
        this.fragment = fragment;
		context = c;
        itemClickListener = onItemClickListener;
	}

    /**
     * Returns the friend alias for a pin, or defaultName when the pin, the friend list or the
     * friend cursor is null, when the pin is not a friend, or when reading the cursor throws. The
     * lookup relies on friendList and secondaryCursor being in the same order: a pin found at
     * index 3 of friendList reads "friendalias" from row 3 of the cursor.
     */
    private String resolveAlias(String pin, String defaultName) {
        if (pin != null && fragment.friendList != null && fragment.secondaryCursor != null) {
            if (fragment.friendList.contains(pin)) {
                try {
                    // Moves the shared friend cursor, so any caller holding its position must not
                    // rely on it after this call.
                    fragment.secondaryCursor.moveToPosition(fragment.friendList.indexOf(pin));
                    int index = fragment.secondaryCursor.getColumnIndex("friendalias");
                    return fragment.secondaryCursor.getString(index);
                } catch (Exception ignored) {}
            }
        }
        return defaultName;
    }

	@Override
	public final int getCount() {
		// A null cursor (not loaded yet, or swapped out) counts as an empty list rather than an
		// error.
		return ( fragment.messageCursor == null ) ? 0 : fragment.messageCursor.getCount();
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Builds or reuses the row view for one cursor row. The steps run in this order: get a holder,
	 * reset the views a recycled row may have changed, read the row, then set layout, text, media,
	 * counts, delivery state, progress and theme overrides. Later steps override earlier ones,
	 * such as the sticker branch hiding the text set before it.
	 */
	@SuppressWarnings("deprecation")	// setBackgroundDrawable, getDrawable and Time are deprecated
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int messageColor;
		final PoolItemViewHolder holder;
		View vi = convertView;

		// A recycled view without a holder tag is not reused; a new row is inflated so every
		// holder field is bound to this layout.
		if (convertView == null || (convertView.getTag() == null)) {
			vi = fragment.activity.getLayoutInflater().inflate(R.layout.pool_discuss_item, parent, false);
			holder = new PoolItemViewHolder(fragment);

			holder.textView1 = (TextView) vi.findViewById(R.id.txtUsername);
			holder.textView2 = (TextView) vi.findViewById(R.id.txtMessage);
            holder.textView6 = (TextView) vi.findViewById(R.id.msgtextmanualurl);
			holder.textView3 = (TextView) vi.findViewById(R.id.txtDate);
			holder.button1 = (Button) vi.findViewById(R.id.btnPlayVoice);
			holder.image2 = (ImageView) vi.findViewById(R.id.ivContentPic);
			holder.button2 = (Button) vi.findViewById(R.id.btnDownload);
            holder.button4 = (Button) vi.findViewById(R.id.btnViewMore);
			holder.image1 = (ImageView) vi.findViewById(R.id.ivFriendPic);
            holder.textView4 = (TextView) vi.findViewById(R.id.like_num);
            holder.image5 = (ImageView) vi.findViewById(R.id.tvPoolDeliveryStat);
			holder.progressBar = (ProgressBar) vi.findViewById(R.id.progressBar1);
			holder.button3 = (Button) vi.findViewById(R.id.btnCancelDownload);
            holder.textView5 = (TextView) vi.findViewById(R.id.comm_num);
            holder.image4 = (ImageView) vi.findViewById(R.id.commimg);
            holder.image3 = (ImageView) vi.findViewById(R.id.likeimg);
			holder.image6 = (ImageView) vi.findViewById(R.id.sticker);
            holder.relativeLayout = (RelativeLayout) vi.findViewById(R.id.viewGroupDiscuss);

            // Listeners are set only here, on inflation, so they must not capture the position;
            // each one reads the row number from the view tag refreshed on every bind.
            holder.image6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ImageClickListener(DiscussItemHolder.this).onClick(v);
                }
            });

			// Long press on the sticker only shows a toast and returns false, leaving the long
			// click unconsumed for other handlers.
			holder.image6.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					Toast.makeText(fragment.activity, "sticker", Toast.LENGTH_LONG).show();
					return false;
				}
			});

            // A tap on the sender picture is passed to a SenderClickListener built around this
            // adapter; the picture's tag holds the row.
            holder.image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SenderClickListener(DiscussItemHolder.this).onClick(v);
                }
            });

            holder.image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ItemClickForwarder(DiscussItemHolder.this).onClick(v);
                }
            });

			// Like and comment counts share the layout3 container, whose tap opens the likes
			// screen for the tapped row.
			holder.image3 = (ImageView) vi.findViewById(R.id.likeimg);
            holder.layout3 = (LinearLayout) vi.findViewById(R.id.like);
            holder.layout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The likes of the tapped message (its row is in the tag).
                    fragment.messageCursor.moveToPosition((Integer) v.getTag());
                    android.content.Intent likes = com.bradera.navigation.IntentRouter.createIntent(fragment.activity, "com.bradera.LikeViewPoolActivity");
                    likes.putExtra("topic_key", fragment.topicKey);
                    likes.putExtra("message_sequence", fragment.messageCursor.getLong(fragment.messageCursor.getColumnIndex("sequence")));
                    fragment.activity.startActivity(likes);
                }
            });

            // Voice play, cancel and retry buttons each pass the tap to a new helper built around
            // this adapter; every button carries its row in its tag.
            holder.button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new VoicePlayClickListener(DiscussItemHolder.this).onClick(v);
                }
            });

            holder.button3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CancelTransferListener(DiscussItemHolder.this).onClick(v);
                }
            });

            holder.button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new RetryTransferListener(DiscussItemHolder.this).onClick(v);
                }
            });

			holder.layout1 = (LinearLayout) vi.findViewById(R.id.linearLayout1);
			holder.layout2 = (LinearLayout) vi.findViewById(R.id.discusMessage);
            holder.layout4 = (LinearLayout) vi.findViewById(R.id.ll_unread_mark);
            // The unread marker scrolls the list to the last message and then hides itself for
            // this view only; the next bind decides its visibility again from unreadPosition.
            holder.layout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.listView.setSelection(fragment.messageCursor.getCount() - 1);
                    view.setVisibility(View.GONE);
                }
            });
            holder.textView7 = (TextView) vi.findViewById(R.id.tv_pool_discuss_unread_count);
			holder.textView8 = (TextView) vi.findViewById(R.id.stickertext);

			// Storing the holder as the tag is what lets later binds take the reuse branch below.
			vi.setTag(holder);
		}else{
			// A reused view keeps whatever state its last row left, hence the resets after the
			// unread check.
			holder = (PoolItemViewHolder) vi.getTag();
        }

        // Only the row at unreadPosition shows the unread marker, and it shows the count of rows
        // from there to the end. With 50 rows and unreadPosition 45, row 45 shows "5".
        if (fragment.unreadPosition == position) {
            holder.layout4.setVisibility(View.VISIBLE);
            holder.textView7.setText(String.valueOf(fragment.messageCursor.getCount() - fragment.unreadPosition));
        } else {
            holder.layout4.setVisibility(View.GONE);
        }

		// Without a message cursor or the user's own pin nothing below is bound, and the view is
		// returned as inflated or as recycled.
		if( (fragment.messageCursor != null) && (seenKeys != null) && (fragment.userPin != null) ){
			// Now lets get information for the current message selected

			holder.progressBar.setVisibility(View.GONE);
			// These resets, together with the progress bar line above, clear what earlier rows may
			// have turned on: progress, cancel button, link text, five-line limit, view-more
			// button and sticker views. Each later branch then only shows what its own row needs.
			holder.button3.setVisibility(View.GONE);
            holder.textView6.setVisibility(View.GONE);
            holder.textView2.setVisibility(View.VISIBLE);
            holder.textView2.setMaxLines(Integer.MAX_VALUE);
			holder.textView3.setVisibility(View.VISIBLE);
            holder.button4.setVisibility(View.GONE);
			holder.image6.setVisibility(View.GONE);
			holder.textView8.setVisibility(View.GONE);

            // Refresh the row numbers that the inflation-time listeners read, because this view
            // may now show a different row than when it was created.
            holder.button1.setTag(Integer.valueOf(position));
			holder.button2.setTag(Integer.valueOf(position));
			holder.button3.setTag(Integer.valueOf(position));
			holder.image2.setTag(Integer.valueOf(position));
            holder.layout3.setTag(Integer.valueOf(position));
            holder.image1.setTag(Integer.valueOf(position));

			String senderPin;
			String message;
			String dataPath;
            int likecountIndex;
            int objcommcount;

			// The label follows a single fragment-wide playing flag, so every visible voice button
			// shows stop while any voice message plays.
			if (fragment.playing == true){
				holder.button1.setText(fragment.getString(R.string.stop));
			} else {
				holder.button1.setText(fragment.getString(R.string.start));
			}

			// Every read below uses this cursor position, so nothing in between may move
			// messageCursor. Column indexes are looked up again on each bind, and a missing column
			// yields -1.
			fragment.messageCursor.moveToPosition(position);
			int senderPinIndex = fragment.messageCursor.getColumnIndex("senderpin");
			int senderNameIndex = fragment.messageCursor.getColumnIndex("sendername");
			int topicKeyIndex = fragment.messageCursor.getColumnIndex("topic_key");
			int msgSeqIndex = fragment.messageCursor.getColumnIndex("sequence");
			int messageIndex = fragment.messageCursor.getColumnIndex("message");
			int voicePathIndex = fragment.messageCursor.getColumnIndex("voicefilepath");
			int dataPathIndex = fragment.messageCursor.getColumnIndex("datafilepath");
			int timeStampIndex = fragment.messageCursor.getColumnIndex("timestamp");
			int deliveryStatusIndex = fragment.messageCursor.getColumnIndex("deliverystatus");
			int thumbnailUriIndex = fragment.messageCursor.getColumnIndex("imagethumburi");
			int msgTypeIndex = fragment.messageCursor.getColumnIndex("messagetype");
            likecountIndex = fragment.messageCursor.getColumnIndex("likecount");
			int slinkIndex = fragment.messageCursor.getColumnIndex("slink");
            objcommcount = fragment.messageCursor.getColumnIndex("objcommcount");
			int stickerplayed = fragment.messageCursor.getColumnIndex("stickerplayed");

			// Key for cached emoji spans: the topic key string directly followed by the sequence
			// string, so topic "t1" and sequence 17 give "t117".
			String cacheKey = fragment.messageCursor.getString(topicKeyIndex) + fragment.messageCursor.getString(msgSeqIndex);

			// A non-null progress value means a transfer is tracked for this message. The map is
			// keyed by the decimal string of the sequence, so sequence 17 looks up "17".
			Integer prog = null;
			if (fragment.progressMap != null) {
				prog = fragment.progressMap.get("" + fragment.messageCursor.getLong(msgSeqIndex));
			}

			// A row without a sender pin is logged and returned after only the resets and tags,
			// because the side, color and name all depend on that pin.
			if (fragment.messageCursor.getString(senderPinIndex) == null) {
				AppLog.log("PoolDiscussFragment", "Please check. Record is NULL (?)");
				return vi;
			}

		    // The voice button is shown whenever the row has a voice file path; the download and
		    // progress steps below may hide it again.
		    if (fragment.messageCursor.getString(voicePathIndex) != null){
		    	holder.button1.setVisibility(View.VISIBLE);
		    } else {
		    	holder.button1.setVisibility(View.GONE);
		    }

			// Set when a download state below has shown the thumbnail, so the later attachment
			// step does not hide it.
			boolean drawThumb = false;
		    // The three download states share the same thumbnail logic and differ only in the
		    // buttons. Pending shows an enabled "download", failed shows "redownload", and
		    // downloading hides the button, leaving the cancel button to the progress step.
		    if(fragment.messageCursor.getInt(deliveryStatusIndex) == DeliveryState.CONFRCPENDINGDOWNLOAD.ordinal()) {
				holder.button2.setVisibility(View.VISIBLE);
				holder.button3.setVisibility(View.GONE);
				holder.button2.setText(fragment.getString(R.string.download));
                holder.button2.setEnabled(true);

				// Theme check repeated throughout: a theme is in use only when its resources are
				// loaded, it is not disabled and its package name is non-null and non-empty. With
				// a theme, the thumbnail comes from loadThumbOrDefault; without one, from
				// loadThumb.
				if (fragment.themeResources != null && !fragment.themeDisabled && fragment.themePackage != null && fragment.themePackage.compareTo("")!=0) {
                    //theme parameter
                    Bitmap b = PhotoStorage.loadThumbOrDefault(fragment.activity.getApplicationContext(), fragment.messageCursor.getString(msgSeqIndex));
                    holder.image2.setImageBitmap(b);
                } else {
					holder.image2.setImageBitmap(PhotoStorage.loadThumb(fragment.activity.getApplicationContext(), fragment.messageCursor.getString(msgSeqIndex)));
				}
                // The thumbnail is shown only for rows without a voice path; a voice message uses
                // the play button instead.
                if (fragment.messageCursor.getString(voicePathIndex) == null) {
				    holder.image2.setVisibility(View.VISIBLE);
				    drawThumb = true;
                } else {
                    holder.image2.setVisibility(View.GONE);
                }
			} else if (fragment.messageCursor.getInt(deliveryStatusIndex) == DeliveryState.CONFRCFAILDOWNLOAD.ordinal()) {
				// A failed download offers the download button again, labeled "redownload".
				holder.button2.setVisibility(View.VISIBLE);
				holder.button2.setText(fragment.getString(R.string.redownload));
                holder.button2.setEnabled(true);

				holder.button3.setVisibility(View.GONE);
				if (fragment.themeResources != null && !fragment.themeDisabled && fragment.themePackage != null && fragment.themePackage.compareTo("")!=0) {
					//theme parameter
                    Bitmap b = PhotoStorage.loadThumbOrDefault(fragment.activity.getApplicationContext(), fragment.messageCursor.getString(msgSeqIndex));
                    holder.image2.setImageBitmap(b);
				} else {
					holder.image2.setImageBitmap(PhotoStorage.loadThumb(fragment.activity.getApplicationContext(), fragment.messageCursor.getString(msgSeqIndex)));
				}
                if (fragment.messageCursor.getString(voicePathIndex) == null) {
				    holder.image2.setVisibility(View.VISIBLE);
				    drawThumb = true;
                } else {
                    holder.image2.setVisibility(View.GONE);
                }
            } else if (fragment.messageCursor.getInt(deliveryStatusIndex) == DeliveryState.CONFRCDOWNLOADING.ordinal()) {
                // While downloading, the download button is hidden; the cancel button is handled
                // by the progress step.
                holder.button2.setVisibility(View.GONE);
				if (fragment.themeResources != null && !fragment.themeDisabled && fragment.themePackage != null && fragment.themePackage.compareTo("")!=0) {
                    //theme parameter
                    Bitmap b = PhotoStorage.loadThumbOrDefault(fragment.activity.getApplicationContext(), fragment.messageCursor.getString(msgSeqIndex));
                    holder.image2.setImageBitmap(b);
                } else {
					holder.image2.setImageBitmap(PhotoStorage.loadThumb(fragment.activity.getApplicationContext(), fragment.messageCursor.getString(msgSeqIndex)));
				}
				if (fragment.messageCursor.getString(voicePathIndex) == null) {
				    holder.image2.setVisibility(View.VISIBLE);
				    drawThumb = true;
                } else {
                    holder.image2.setVisibility(View.GONE);
                }
		    } else {
				// Every other delivery state hides both the download button and the image here;
				// the attachment step may show the image again.
				holder.button2.setVisibility(View.GONE);
				holder.image2.setVisibility(View.GONE);
			}

            // Bubble opacity is stored as a string preference. It is parsed as an int and passed
            // to Drawable.setAlpha, where 255 (the default when unset) is fully opaque.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.activity);
            int alpha = Integer.parseInt(prefs.getString("bubble_transparancy", "255"));
			// The user's own messages go on the right. RelativeLayout rules persist on reused
			// LayoutParams, so each side sets its own rules and clears the opposite ones with 0;
			// -1 is RelativeLayout.TRUE. Without the clearing, a view last used for a friend's
			// message would keep RIGHT_OF and ALIGN_PARENT_LEFT.
			if (fragment.userPin.compareTo(fragment.messageCursor.getString(senderPinIndex)) == 0) {	// message from myself sent to pool should always appear on right side
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.layout1.getLayoutParams();
                String beforeParams1 = "sebelum:" + params1.toString();
                // build view for message from me
                params1.addRule(RelativeLayout.LEFT_OF, R.id.ivFriendPic);
                params1.addRule(RelativeLayout.RIGHT_OF, 0);
                holder.layout1.setLayoutParams(params1);
                String afterParams1 = "setelah:" + params1.toString();
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.image1.getLayoutParams();
                String beforeParams2 = "sebelum:" + params2.toString();
                // The sender picture is pinned to the bottom right for the user's own messages;
                // the friend branch turns the bottom rule off.
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                holder.image1.setLayoutParams(params2);
                String afterParams2 = "setelah:" + params2.toString();

                // Gravity sets the side for the bubble's contents; the theme drawable, when found,
                // replaces the app's right bubble.
                holder.layout2.setGravity(Gravity.RIGHT);
                if (fragment.themeResources != null && !fragment.themeDisabled && fragment.themePackage != null && fragment.themePackage.compareTo("")!=0) {
                    // set bubble according to theme
                    int bubbleId = fragment.themeResources.getIdentifier("bubble_right_selector", "drawable", fragment.themePackage);
                    // getIdentifier returns 0 when the theme does not define the name, so the
                    // app's own right bubble is used instead.
                    if (bubbleId > 0) {
                        Drawable drawable = fragment.themeResources.getDrawable(bubbleId);
                        drawable.setAlpha(alpha);
                        holder.layout1.setBackgroundDrawable(drawable);
                    } else {
                        Drawable drawable = fragment.getResources().getDrawable(R.drawable.bubble_right_selector);
                        drawable.setAlpha(alpha);
                        holder.layout1.setBackgroundDrawable(drawable);
                    }

                    // Theme text and date colors are optional strings parsed with
                    // Color.parseColor. When a name is absent the color is left unchanged, so a
                    // reused view keeps the color set for its previous row.
                    int textcolorId = fragment.themeResources.getIdentifier("common_pool_message_right_color", "string", fragment.themePackage);
                    int datecolorId = fragment.themeResources.getIdentifier("common_pool_date_right_color", "string", fragment.themePackage);
                    if (textcolorId > 0) holder.textView2.setTextColor(Color.parseColor(fragment.themeResources.getString(textcolorId)));
                    if (datecolorId > 0) holder.textView3.setTextColor(Color.parseColor(fragment.themeResources.getString(datecolorId)));
                } else {
                    // use default bubble
                    Drawable bubbleDrawable = fragment.getResources().getDrawable(R.drawable.bubble_right_selector);
                    bubbleDrawable.setAlpha(alpha);
                    holder.layout1.setBackgroundDrawable(bubbleDrawable);
                }
			} else {
                // Friend messages mirror the own-message layout: the bubble sits to the right of
                // the picture, which aligns to the parent's left.
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.layout1.getLayoutParams();
                // build view for message from friend
                params1.addRule(RelativeLayout.RIGHT_OF, R.id.ivFriendPic);
				params1.addRule(RelativeLayout.LEFT_OF, 0);
                holder.layout1.setLayoutParams(params1);

                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.image1.getLayoutParams();
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                holder.image1.setLayoutParams(params2);

                // Same theme lookup as the right side, using the left bubble and left color names;
                // on a miss, the app's left bubble is used.
                holder.layout2.setGravity(Gravity.LEFT);
                if (fragment.themeResources != null && !fragment.themeDisabled && fragment.themePackage != null && fragment.themePackage.compareTo("")!=0) {
                    // set bubble according to theme
                    int bubbleId = fragment.themeResources.getIdentifier("bubble_poolleft_selector", "drawable", fragment.themePackage);
                    if (bubbleId > 0) {
                        Drawable drawable = fragment.themeResources.getDrawable(bubbleId);
                        drawable.setAlpha(alpha);
                        holder.layout1.setBackgroundDrawable(drawable);
                    } else {
                        bubbleId = R.drawable.bubble_poolleft_selector;
                        Drawable drawable = fragment.getResources().getDrawable(bubbleId);
                        drawable.setAlpha(alpha);
                        holder.layout1.setBackgroundDrawable(drawable);
                    }

                    int textcolorId = fragment.themeResources.getIdentifier("common_pool_message_left_color", "string", fragment.themePackage);
                    int datecolorId = fragment.themeResources.getIdentifier("common_pool_date_left_color", "string", fragment.themePackage);
                    if (textcolorId > 0) holder.textView2.setTextColor(Color.parseColor(fragment.themeResources.getString(textcolorId)));
                    if (datecolorId > 0) holder.textView3.setTextColor(Color.parseColor(fragment.themeResources.getString(datecolorId)));
                } else {
                    // use default bubble
                    int bubbleId = R.drawable.bubble_poolleft_selector;
                    Drawable drawable = fragment.getResources().getDrawable(bubbleId);
                    drawable.setAlpha(alpha);
                    holder.layout1.setBackgroundDrawable(drawable);
                }
			}

			// The name shown is the friend alias when the sender is in the friend list, otherwise
			// the sender name from the message row, with emoji turned into spans.
			holder.textView1.setText(EmojiSpanner.applyEmoji(fragment.activity, resolveAlias(fragment.messageCursor.getString(senderPinIndex), fragment.messageCursor.getString(senderNameIndex))));

			// For downloads, the text shown is built from the ":"-separated data file path. With
			// five or more fields, the fifth comes first, then a blank line and the message. For
			// example, "a:b:c:d:clip.mp4" with message "hi" gives "clip.mp4\n\nhi\n"; with fewer
			// fields it is just "hi\n".
			if (fragment.messageCursor.getInt(deliveryStatusIndex) == DeliveryState.CONFRCDOWNLOADING.ordinal() ||
					fragment.messageCursor.getInt(deliveryStatusIndex) == DeliveryState.CONFRCFAILDOWNLOAD.ordinal() ||
					fragment.messageCursor.getInt(deliveryStatusIndex) == DeliveryState.CONFRCPENDINGDOWNLOAD.ordinal()) {

				String[] msgFrags = new String[12];
				msgFrags = fragment.messageCursor.getString(dataPathIndex).split(":");
				String dataInfo;
				if (msgFrags.length >= 5){
					dataInfo = fragment.messageCursor.getString(dataPathIndex).split(":")[4] + "\n\n" + fragment.messageCursor.getString(messageIndex) + "\n";
				} else {
					dataInfo = fragment.messageCursor.getString(messageIndex) + "\n";
				}
				String dataMessage = dataInfo;
				try {
					// Runs after the split on ':': the byte sequence in
					// PoolUploadExecutor.replacementBytes is turned back into ':' for display only.
					// UTF-8 is always supported on the platform, so the catch does not fire in
					// practice.
					if (dataInfo != null) dataMessage = dataInfo.replace(new String(PoolUploadExecutor.replacementBytes, "UTF-8"), ":");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

                // The cancel is made before setting text directly because the long-message branch
                // fills this same TextView through imageLoader.loadText; the cancel keeps such a
                // load from writing into a reused view after it was given other text.
                ImageLoader.cancelLoad(null, holder.textView2);
                holder.textView2.setText(EmojiSpanner.applyEmojiCached(fragment.activity, cacheKey, dataMessage));
                TextViewUtils.addLinks(holder.textView2, TextViewUtils.LINK_FLAGS | Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);

			} else if (fragment.messageCursor.getInt(deliveryStatusIndex) != DeliveryState.CONFRCDOWNLOADING.ordinal() ||
					fragment.messageCursor.getInt(deliveryStatusIndex) != DeliveryState.CONFRCFAILDOWNLOAD.ordinal() ||
					fragment.messageCursor.getInt(deliveryStatusIndex) != DeliveryState.CONFRCPENDINGDOWNLOAD.ordinal()) {
				// This branch runs for every row outside the three download states, since at least
				// one of the inequalities holds. Long messages load their text by sequence through
				// the loader, are cut to five lines, and get a view-more button.
				if (fragment.messageCursor.getInt(msgTypeIndex) == MessageType.LONG_MESSAGE.ordinal() || fragment.messageCursor.getInt(msgTypeIndex) == MessageType.BCASTCONFERENCE_LONGMESSAGE.ordinal()) {
					holder.button4.setVisibility(View.VISIBLE);
					// The sequence is passed as its decimal string, the key the loader uses for
					// the text.
					long sequenceZZZ = fragment.messageCursor.getLong(msgSeqIndex);
					fragment.imageLoader.loadText(String.valueOf(sequenceZZZ), holder.textView2);
					holder.textView2.setMaxLines(5);

					// The view-more button carries the TextView itself in its tag, unlike the
					// other buttons, which carry the row. Its listener is set on every bind.
					holder.button4.setTag(holder.textView2);
					holder.button4.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new ExpandTextListener(DiscussItemHolder.this).onClick(v);
						}
					});
				} else {
					// Ordinary messages show the cursor text directly, with emoji spans cached
					// under cacheKey and links made clickable.
					message = fragment.messageCursor.getString(messageIndex);

                    ImageLoader.cancelLoad(null, holder.textView2);
                    holder.textView2.setText(EmojiSpanner.applyEmojiCached(fragment.activity, cacheKey, message));
                    TextViewUtils.addLinks(holder.textView2, TextViewUtils.LINK_FLAGS | Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
				}
			}

			// Counts are always written, but the numbers and icons are shown only when greater
			// than 0. The shared container is hidden only when both are 0: 3 likes and 0 comments
			// show the like number and icon, the container, and no comment parts.
			holder.textView4.setText(String.valueOf(fragment.messageCursor.getInt(likecountIndex)));
			holder.textView5.setText(String.valueOf(fragment.messageCursor.getInt(objcommcount)));

			if (fragment.messageCursor.getInt(likecountIndex) > 0) {
				holder.textView4.setVisibility(View.VISIBLE);
                holder.image3.setVisibility(View.VISIBLE);
			}else{
                holder.textView4.setVisibility(View.GONE);
                holder.image3.setVisibility(View.GONE);
            }

			if (fragment.messageCursor.getInt(objcommcount) > 0) {
                holder.textView5.setVisibility(View.VISIBLE);
                holder.image4.setVisibility(View.VISIBLE);
			}else{
                holder.textView5.setVisibility(View.GONE);
                holder.image4.setVisibility(View.GONE);
            }

            if (fragment.messageCursor.getInt(likecountIndex) == 0 && fragment.messageCursor.getInt(objcommcount) == 0) {
                holder.layout3.setVisibility(View.GONE);
			} else {
                holder.layout3.setVisibility(View.VISIBLE);
            }

			// Same guard as the outer block, checked again before the name color, time, picture,
			// media and progress steps.
			if ((fragment.messageCursor != null) && (seenKeys != null) && (fragment.userPin != null)) {
				// Color choice in the expression below: the user's own messages are black. A
				// sender already in seenKeys reuses the color stored at the same index in
				// seenColors. A new sender gets fragment.randomColor of the timestamp read as an
				// int, and is then recorded. The row bound first for a sender fixes that sender's
				// color.
				if (seenKeys != null) {
					// This is the method where we decide what color to show for this user on all message bubbles.
					messageColor = (seenKeys.contains(fragment.messageCursor.getString(senderPinIndex)) || fragment.userPin.compareTo(fragment.messageCursor.getString(senderPinIndex)) == 0) ? (fragment.userPin.compareTo(fragment.messageCursor.getString(senderPinIndex)) != 0) ? (Integer) seenColors.get(seenKeys.indexOf(fragment.messageCursor.getString(senderPinIndex))) : Color.BLACK : fragment.randomColor(fragment.messageCursor.getInt(timeStampIndex));

					// Only new senders other than the user are recorded, which keeps seenKeys and
					// seenColors the same length and index-aligned.
					if (!seenKeys.contains(fragment.messageCursor.getString(senderPinIndex)) && fragment.userPin.compareTo(fragment.messageCursor.getString(senderPinIndex)) != 0) {
						seenKeys.add(fragment.messageCursor.getString(senderPinIndex));
						seenColors.add(messageColor);
					}

					holder.textView1.setTextColor(messageColor);
				}

				// The timestamp is read as milliseconds and shown as hour:minute, a dash, the day
				// and an abbreviated month name.
				Time time = new android.text.format.Time();
				time.set(fragment.messageCursor.getLong(timeStampIndex));
				holder.textView3.setText(time.format("%H:%M - %d %b"));
                senderPin = fragment.messageCursor.getString(senderPinIndex);
                // The sender picture is loaded by pin through the fragment's thumbnail loader into
                // the recycled ImageView.
                fragment.thumbLoader.loadImage(senderPin, holder.image1);

				// Outside the download states, the image source is chosen in order: a thumbnail
				// URI other than "100", then a data file path, then a contact message. Otherwise
				// the image is hidden.
				if (fragment.messageCursor.getInt(deliveryStatusIndex) != DeliveryState.CONFRCPENDINGDOWNLOAD.ordinal() &&
						fragment.messageCursor.getInt(deliveryStatusIndex) != DeliveryState.CONFRCDOWNLOADING.ordinal() &&
						fragment.messageCursor.getInt(deliveryStatusIndex) != DeliveryState.CONFRCFAILDOWNLOAD.ordinal()) {
					// A usable thumbnail URI is loaded through svgLoader when one exists; if there
					// is no loader, the ImageView keeps its previous picture.
					if ((fragment.messageCursor.getString(thumbnailUriIndex) != null) && (!fragment.messageCursor.getString(thumbnailUriIndex).equals("100"))) {
						if (fragment.svgLoader != null){
							fragment.svgLoader.loadImage(fragment.messageCursor.getString(thumbnailUriIndex), holder.image2);
						}
						if (fragment.messageCursor.getString(voicePathIndex) == null) {
							holder.image2.setVisibility(View.VISIBLE);
						} else {
							holder.image2.setVisibility(View.GONE);
                        }
                    } else if (fragment.messageCursor.getString(dataPathIndex) != null) {
						// For file attachments, the extension taken from the path picks a MIME
						// type through Android's MimeTypeMap. The fragment then maps the URI and
						// type to an icon, and the app icon is used when that returns null.
						dataPath = fragment.messageCursor.getString(dataPathIndex);
						Drawable d;
						Uri uri = Uri.parse(fragment.messageCursor.getString(dataPathIndex));
						String extension = MimeTypeMap.getFileExtensionFromUrl(dataPath);
						final MimeTypeMap map = MimeTypeMap.getSingleton();
						String mimeType = map.getMimeTypeFromExtension(extension);
						d = fragment.resolveIconForMime(uri, mimeType);
						if (d == null) {
							holder.image2.setImageResource(R.drawable.icon);
						} else {
							holder.image2.setImageDrawable(d);
						}
						if (fragment.messageCursor.getString(voicePathIndex) == null) {
							holder.image2.setVisibility(View.VISIBLE);
						} else {
							holder.image2.setVisibility(View.GONE);
						}
                    } else if (fragment.messageCursor.getInt(msgTypeIndex) == MessageType.PERSONCONTACT.ordinal()) {
                        // Contact messages only decide visibility here; their picture is set in
                        // the try block below.
                        if (fragment.messageCursor.getString(voicePathIndex) == null) {
                            holder.image2.setVisibility(View.VISIBLE);
                        } else {
                            holder.image2.setVisibility(View.GONE);
                        }
                    } else if (drawThumb == false) {
                        holder.image2.setVisibility(View.GONE);
					}
				} else if (drawThumb == false) {
					// A download row whose thumbnail was not shown (it has a voice path) keeps the
					// image hidden.
					holder.image2.setVisibility(View.GONE);
				}
				
				// Message-type content is built inside one try block. Any exception, such as a
				// contact message with no ":", logs the stack trace and sets the picture to the
				// default friend photo for a null pin.
				try {
					if (fragment.messageCursor.getInt(msgTypeIndex) == MessageType.PERSONCONTACT.ordinal()) {
                        ImageLoader.cancelLoad(null, holder.textView2);
						// A contact message is "pin:name". For "P9:Ann" the text becomes the
						// promoted-friend label, then ":" and a new line, then "Ann", and the
						// picture is the photo for "P9".
						String[] contactText = fragment.messageCursor.getString(messageIndex).split(":");
						String prefixText = fragment.getString(R.string.promoted_friend) + ":" + "\n" + contactText[1];

                        holder.textView2.setText(EmojiSpanner.applyEmoji(fragment.activity, prefixText));
                        Bitmap b;

						senderPin = contactText[0];
                        if (fragment.themeResources != null && !fragment.themeDisabled && fragment.themePackage != null && fragment.themePackage.compareTo("")!=0) {
                            // When the contact is the user's own id, the own photo is shown
                            // instead of a friend photo. The themed variants fall back to the
                            // theme's default resources.
                            if(senderPin.equals(CatfishService.getCatfishId())) {
                                b = PhotoStorage.getOwnPhotoOrResDefault(fragment.activity.getApplicationContext(), fragment.themeResources, fragment.themePackage);
                            } else {
                                b = PhotoStorage.getFriendPhotoOrResDefault(fragment.activity.getApplicationContext(), senderPin, fragment.themeResources, fragment.themePackage);
                            }
                        } else{
                            if(senderPin.equals(CatfishService.getCatfishId())) {
                                b = PhotoStorage.getOwnPhoto(fragment.activity.getApplicationContext());
                            }else {
                                b = PhotoStorage.getFriendPhoto(fragment.activity.getApplicationContext(), senderPin);
                            }
                        }

						// The contact photo replaces the icon or thumbnail the attachment step may
						// have set on image2.
						holder.image2.setImageBitmap(b);
					} else if (fragment.messageCursor.getInt(msgTypeIndex) == MessageType.STIKER_MESSAGE_POOL.ordinal() ) { // sticker
                        ImageLoader.cancelLoad(null, holder.textView2);
						holder.image6.setVisibility(View.VISIBLE);
						// Sticker rows take the sticker id and caption from JSON fields of the
						// message.
						String stickerCode = fragment.extractJsonValue(fragment.messageCursor.getString(messageIndex), "stickerId");
						String loadInfo = "-- Load animasi dengan code " + stickerCode + ":" + fragment.messageCursor.getLong(msgSeqIndex);
						// Playback is delayed unless the "stickerplayed" column exists at an index
						// above 0 and holds 1. A missing column gives -1, so delay stays true.
						boolean delay = true;
						if (stickerplayed > 0 && fragment.messageCursor.getInt(stickerplayed) == 1) {
							delay = false;
						}
						String stickerMsg = "";
						stickerMsg = fragment.extractJsonValue(fragment.messageCursor.getString(messageIndex), "message");
						// A non-empty caption is shown under the sticker. It is cached under
						// "stctxt" plus cacheKey, so it does not share an emoji cache entry with
						// the main text of the same message.
						if (stickerMsg != null && stickerMsg.compareTo("") != 0) {
							String stickerText = "stctxt" + cacheKey;
							holder.textView8.setVisibility(View.VISIBLE);
                            holder.textView8.setText(EmojiSpanner.applyEmojiCached(context, stickerText, stickerMsg));
                            TextViewUtils.addLinks(holder.textView8, TextViewUtils.LINK_FLAGS | Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
						}
						// The animation is keyed by sticker id, ":" and sequence. If reading the
						// stored size throws NumberFormatException, the animation is loaded with
						// width and height 0.
						try {
							int width = fragment.messageCursor.getInt(fragment.messageCursor.getColumnIndex("stickersizewidth"));
							int height = fragment.messageCursor.getInt(fragment.messageCursor.getColumnIndex("stickersizeheight"));
							fragment.animStickerLoader.loadAnimation(stickerCode + ":" + fragment.messageCursor.getLong(msgSeqIndex), holder.image6, delay, width, height);
						} catch (NumberFormatException e) {
							// load without a stored size
							fragment.animStickerLoader.loadAnimation(stickerCode + ":" + fragment.messageCursor.getLong(msgSeqIndex), holder.image6, delay, 0, 0);

						}
						// A sticker has no bubble background, but it keeps the sender's side
						// through layout2 gravity.
						holder.layout1.setBackgroundResource(R.drawable.none);
						if (fragment.userPin.compareTo(fragment.messageCursor.getString(senderPinIndex)) == 0) {	// message from myself sent to pool should always appear on right side
                            holder.layout2.setGravity(Gravity.RIGHT);
                        } else {
                            holder.layout2.setGravity(Gravity.LEFT);
                        }
						// Sticker rows hide the main text and the date; the resets at the top show
						// them again when the view is reused.
						holder.textView2.setText("");
						holder.textView2.setVisibility(View.GONE);
						holder.textView3.setVisibility(View.GONE);

					} else if (fragment.messageCursor.getInt(msgTypeIndex) == MessageType.SHARE_SLINK_AT_POOL.ordinal()){	// share link
                        // Share-link rows show their text in the separate link view and hide the
                        // main text. The "upload_fizzlink" string is shown when the message has no
                        // slink field; otherwise the optional post comes first, then a blank line,
                        // then the link.
                        ImageLoader.cancelLoad(null, holder.textView2);
						holder.textView6.setVisibility(View.VISIBLE);
						holder.textView2.setVisibility(View.GONE);
						if (fragment.extractPath(fragment.messageCursor.getString(messageIndex), "slink") == null){
							holder.textView6.setText(fragment.getString(R.string.upload_fizzlink));
                        } else {
							String post = fragment.extractPath(fragment.messageCursor.getString(messageIndex), "message");
							if (post != null && post.compareTo("") != 0) {
                                holder.textView6.setText(post + "\n\n" + fragment.extractPath(fragment.messageCursor.getString(messageIndex), "slink"));
                            } else {
                                holder.textView6.setText(fragment.extractPath(fragment.messageCursor.getString(messageIndex), "slink"));
                            }
                        }
                        // Web, email and phone patterns in the link text become clickable.
                        TextViewUtils.addLinks(holder.textView6, TextViewUtils.LINK_FLAGS | Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Fallback picture after any exception in the type branches, themed when a
					// theme is in use.
					if (fragment.themeResources != null && !fragment.themeDisabled && fragment.themePackage != null && fragment.themePackage.compareTo("")!=0) {
						Bitmap b = PhotoStorage.getFriendPhotoOrResDefault(fragment.activity.getApplicationContext(), null, fragment.themeResources, fragment.themePackage);
						holder.image2.setImageBitmap(b);
					} else {
						holder.image2.setImageBitmap(PhotoStorage.getFriendPhoto(fragment.activity.getApplicationContext(), null));
					}
				}
				
				// Delivery icons apply only to the listed text-like types: SENT shows ic_s and
				// QUEUEING shows ic_q. Every other case is INVISIBLE, not GONE, so the icon's
				// space stays reserved and the bubble layout does not shift.
				if (fragment.messageCursor.getInt(msgTypeIndex) == MessageType.MESSAGE.ordinal() ||
						fragment.messageCursor.getInt(msgTypeIndex) == MessageType.PERSONCONTACT.ordinal() ||
						fragment.messageCursor.getInt(msgTypeIndex) == MessageType.SHARE_SLINK_AT_POOL.ordinal() ||
						fragment.messageCursor.getInt(msgTypeIndex) == MessageType.QUOTE.ordinal() ||
						fragment.messageCursor.getInt(msgTypeIndex) == MessageType.LONG_MESSAGE.ordinal() ||
						fragment.messageCursor.getInt(msgTypeIndex) == MessageType.STIKER_MESSAGE_POOL.ordinal() ||
						fragment.messageCursor.getInt(msgTypeIndex) == MessageType.BCASTCONFERENCE_LONGMESSAGE.ordinal() ) {
                    holder.image5.setVisibility(View.VISIBLE);
					if (fragment.messageCursor.getInt(deliveryStatusIndex) == DeliveryState.SENT.ordinal()) {
                        holder.image5.setImageResource(R.drawable.ic_s);
					} else if (fragment.messageCursor.getInt(deliveryStatusIndex) == DeliveryState.QUEUEING.ordinal()) {
                        holder.image5.setImageResource(R.drawable.ic_q);
					} else {
                        holder.image5.setVisibility(View.INVISIBLE);
                    }
				} else {
                    holder.image5.setVisibility(View.INVISIBLE);
                }
				// Progress views are registered by sequence string so that code holding the
				// fragment's maps can reach the bar and text of this row. Rows without progress
				// drop their entries.
				final long msgSequence = fragment.messageCursor.getLong(msgSeqIndex);
				if (prog != null) {
					fragment.progressBarMap.put("" + msgSequence, holder.progressBar);
					fragment.progressTextMap.put("" + msgSequence, holder.textView2);
					holder.progressBar.setVisibility(View.VISIBLE);
					// A missing fail entry counts as not failed.
					Boolean failVal = (fragment.failMap.get("" + msgSequence) == null) ? false : fragment.failMap.get("" + msgSequence);
					String progressFail = "progress : " + prog + "fail : " + failVal;
					// A failed transfer shows a red bar at the current value with the cancel
					// button. setOnClickListener replaces the listener set at inflation, and the
					// replacement stays on this view after reuse.
					if (failVal) {
						ProgressBarHelper.applyProgress(holder.progressBar, Color.RED, Color.WHITE, prog, prog);
						holder.button3.setVisibility(View.VISIBLE);
                        holder.button1.setVisibility(View.GONE);

                        holder.button3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new CancelTransferClickListener(DiscussItemHolder.this).onClick(v);
                            }
                        });
                    } else {
						// cancelMap is keyed by the Long sequence, unlike the String keys of the
						// other maps, so both get here and remove below pass msgSequence itself.
						boolean cancelVal = (fragment.cancelMap.get(msgSequence) == null) ? false : fragment.cancelMap.get(msgSequence);
						if (cancelVal) {
							// A cancelled transfer keeps the bar at its value, hides the cancel
							// button and shows the cancel message.
							ProgressBarHelper.applyProgress(holder.progressBar, -1906574, Color.WHITE, prog, prog);
							holder.button3.setVisibility(View.GONE);
							holder.textView2.setText(fragment.getResources().getString(R.string.cancel_download_upload));
						} else {
							// An active transfer shows a blue bar, the cancel button in place of
							// the voice button, and the percentage as the text: a progress of 42
							// shows "42%".
							ProgressBarHelper.applyProgress(holder.progressBar, 0xFF33ADFF, 0xFF33ADFF, prog, prog);
							holder.button3.setVisibility(View.VISIBLE);
                            holder.button1.setVisibility(View.GONE);
							holder.textView2.setText(prog + "%");
						}
					}
				} else {
					// Without progress, this sequence's view entries and cancel flag are removed
					// and the cancel button is hidden.
					fragment.progressTextMap.remove("" + msgSequence);
					fragment.progressBarMap.remove("" + msgSequence);
					fragment.cancelMap.remove(msgSequence);
					holder.button3.setVisibility(View.GONE);
				}

				// A voice message that still has to be downloaded shows only the download button.
				if (holder.button2.getVisibility() == View.VISIBLE) {   // voice button relates to download button.
                    holder.button1.setVisibility(View.GONE);
                }
			    
			    // Text naming a .3gp file on a row with a voice path is replaced by a label:
			    // "voice chat" while the download button is shown, otherwise "receive voice
			    // comments".
			    if (holder.textView2.getText().toString().contains(".3gp") && fragment.messageCursor.getString(voicePathIndex) != null) {
                    if (holder.button2.getVisibility() == View.VISIBLE) {
                        holder.textView2.setText(R.string.voice_chat);
                    } else {
                        holder.textView2.setText(R.string.receive_voice_comments);
                    }
                }
				// Video broadcasts use the same label rule. A received video says "receive video
				// comments", and the user's own video says "video sent".
				if (fragment.messageCursor.getInt(msgTypeIndex) == MessageType.BCASTCONFERENCE_VIDEO.ordinal()) {
					if (holder.button2.getVisibility() == View.VISIBLE) {
                        holder.textView2.setText(R.string.video_chat);
                    } else {
                        if (fragment.userPin.compareTo(fragment.messageCursor.getString(senderPinIndex)) != 0) {
                            holder.textView2.setText(R.string.receive_video_comments);
                        } else {
                            holder.textView2.setText(R.string.video_sent);
                        }
                    }
                }
				// A row still marked downloading but with no progress entry gets the "redownload"
				// button.
				if (fragment.messageCursor.getInt(deliveryStatusIndex) == DeliveryState.CONFRCDOWNLOADING.ordinal()) {
					if (prog == null) {
						holder.button2.setVisibility(View.VISIBLE);
						holder.button2.setText(R.string.redownload);
					}
				}

                // Optional theme drawables for the unread marker, sticker caption, buttons and
                // count icons; each is applied only when getIdentifier finds it.
                if (fragment.themeResources != null && !fragment.themeDisabled && fragment.themePackage != null && fragment.themePackage.compareTo("")!=0) {
                    int storeUnreadBackground = fragment.themeResources.getIdentifier("bg_unread", "drawable", fragment.themePackage);
                    int storebuttonupload = fragment.themeResources.getIdentifier("bubble_stickerleft", "drawable", fragment.themePackage);
                    int storebutton = fragment.themeResources.getIdentifier("btn_light_selector", "drawable", fragment.themePackage);
                    int storelikeimg = fragment.themeResources.getIdentifier("ic_hot", "drawable", fragment.themePackage);
                    int storecommimg = fragment.themeResources.getIdentifier("flag", "drawable", fragment.themePackage);

                    // Padding is saved and restored around each background change, because setting
                    // a background drawable can replace the view's padding with the drawable's
                    // own.
                    if (storeUnreadBackground > 0) {
                        int bottomPadding = vi.findViewById(R.id.ll_unread_mark).getPaddingBottom();
                        int topPadding = vi.findViewById(R.id.ll_unread_mark).getPaddingTop();
                        int leftPadding = vi.findViewById(R.id.ll_unread_mark).getPaddingLeft();
                        int rightPadding = vi.findViewById(R.id.ll_unread_mark).getPaddingRight();
                        vi.findViewById(R.id.ll_unread_mark).setBackgroundDrawable(fragment.themeResources.getDrawable(storeUnreadBackground));
                        vi.findViewById(R.id.ll_unread_mark).setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
                    }

                    // The caption view gets the theme's sticker bubble, with its padding kept the
                    // same way.
                    if (storebuttonupload > 0) {
                        int bottomPadding = vi.findViewById(R.id.stickertext).getPaddingBottom();
                        int topPadding = vi.findViewById(R.id.stickertext).getPaddingTop();
                        int leftPadding = vi.findViewById(R.id.stickertext).getPaddingLeft();
                        int rightPadding = vi.findViewById(R.id.stickertext).getPaddingRight();
                        vi.findViewById(R.id.stickertext).setBackgroundDrawable(fragment.themeResources.getDrawable(storebuttonupload));
                        vi.findViewById(R.id.stickertext).setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
                    }

                    // One themed selector is applied to the voice, download, cancel and view-more
                    // buttons, each keeping its own padding.
                    if (storebutton > 0) {
                        int bottomPadding = vi.findViewById(R.id.btnPlayVoice).getPaddingBottom();
                        int topPadding = vi.findViewById(R.id.btnPlayVoice).getPaddingTop();
                        int leftPadding = vi.findViewById(R.id.btnPlayVoice).getPaddingLeft();
                        int rightPadding = vi.findViewById(R.id.btnPlayVoice).getPaddingRight();
                        vi.findViewById(R.id.btnPlayVoice).setBackgroundDrawable(fragment.themeResources.getDrawable(storebutton));
                        vi.findViewById(R.id.btnPlayVoice).setPadding(leftPadding,topPadding,rightPadding,bottomPadding);

                        int bottomPadding2 = vi.findViewById(R.id.btnDownload).getPaddingBottom();
                        int topPadding2 = vi.findViewById(R.id.btnDownload).getPaddingTop();
                        int leftPadding2 = vi.findViewById(R.id.btnDownload).getPaddingLeft();
                        int rightPadding2 = vi.findViewById(R.id.btnDownload).getPaddingRight();
                        vi.findViewById(R.id.btnDownload).setBackgroundDrawable(fragment.themeResources.getDrawable(storebutton));
                        vi.findViewById(R.id.btnDownload).setPadding(leftPadding2,topPadding2,rightPadding2,bottomPadding2);

                        int bottomPadding3 = vi.findViewById(R.id.btnCancelDownload).getPaddingBottom();
                        int topPadding3 = vi.findViewById(R.id.btnCancelDownload).getPaddingTop();
                        int leftPadding3 = vi.findViewById(R.id.btnCancelDownload).getPaddingLeft();
                        int rightPadding3 = vi.findViewById(R.id.btnCancelDownload).getPaddingRight();
                        vi.findViewById(R.id.btnCancelDownload).setBackgroundDrawable(fragment.themeResources.getDrawable(storebutton));
                        vi.findViewById(R.id.btnCancelDownload).setPadding(leftPadding3,topPadding3,rightPadding3,bottomPadding3);

                        int bottomPadding4 = vi.findViewById(R.id.btnViewMore).getPaddingBottom();
                        int topPadding4 = vi.findViewById(R.id.btnViewMore).getPaddingTop();
                        int leftPadding4 = vi.findViewById(R.id.btnViewMore).getPaddingLeft();
                        int rightPadding4 = vi.findViewById(R.id.btnViewMore).getPaddingRight();
                        vi.findViewById(R.id.btnViewMore).setBackgroundDrawable(fragment.themeResources.getDrawable(storebutton));
                        vi.findViewById(R.id.btnViewMore).setPadding(leftPadding4,topPadding4,rightPadding4,bottomPadding4);
                    }

                    // Like and comment icons are replaced only when the theme defines them.
                    if (storelikeimg > 0) {
                        ((ImageView) vi.findViewById(R.id.likeimg)).setImageDrawable(fragment.themeResources.getDrawable(storelikeimg));
                    }
                    if (storecommimg > 0) {
                        ((ImageView) vi.findViewById(R.id.commimg)).setImageDrawable(fragment.themeResources.getDrawable(storecommimg));
                    }
                }

				// Refreshes drawable states after the backgrounds swapped above, so selectors
				// match the view's current state.
				vi.refreshDrawableState();
			}

		}

		// Every path, bound or not, returns the same view that carries the holder tag.
		return vi;
	}
	
	
}
