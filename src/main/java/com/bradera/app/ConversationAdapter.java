/*
 * Feeds the comment list from the cursor held by ObjectCommentView, one row per record. getView
 * reuses row views through a ConversationViewHolder stored as the view's tag. It moves the shared
 * cursor to the row, then fills in the sender name with a timestamp, the message text, the sender
 * photo, a delivery mark and a like count. Name colours are remembered per sender in two parallel
 * lists, so one sender keeps one colour across rows. Other code also moves the shared cursor, so
 * each bind repositions it before reading.
 */
package com.bradera.app;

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

import com.bradera.service.CatfishService;
import com.bradera.service.MessageType;
import com.dkm.imes.R;

import java.util.ArrayList;

final class ConversationAdapter extends BaseAdapter {
    /**
     * Pins of senders that already have a colour. Index k matches senderColors index k, and this
     * class only appends to both lists together.
     */
    final ArrayList senderPins = new ArrayList();
    /**
     * Colour for the pin at the same index in senderPins, boxed as Integer.
     */
    final ArrayList senderColors = new ArrayList();
    final ObjectCommentView commentView;
    private Context context;

    public ConversationAdapter(ObjectCommentView objectcommentview, Context context) {
        super();
        this.commentView = objectcommentview;
        this.context = context;
    }

    @Override
    public final int getCount() {
        // A null cursor counts as an empty list; otherwise the count follows the cursor's rows.
        if (this.commentView.cursor == null) {
            return 0;
        } else {
            return this.commentView.cursor.getCount();
        }
    }

    @Override
    public final Object getItem(int position) {
        // Items are identified only by position. Row data is read from the cursor in getView, not
        // through getItem.
        return position;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        ConversationViewHolder conversationViewHolder;
        // A fresh row is inflated and its child views are looked up once. The holder is kept as
        // the view's tag so recycled rows skip findViewById. The photo listener reads its row from
        // the view's tag, so attaching listeners once per inflated view is enough.
        if (view == null) {
            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.objcomm_conversation, null);
            conversationViewHolder  = new ConversationViewHolder(this);
            conversationViewHolder.conversationLayout = (LinearLayout)view.findViewById(R.id.objcom_conv_layout);
            conversationViewHolder.nameView = (TextView) view.findViewById(R.id.chatname);
            conversationViewHolder.messageView = (TextView) view.findViewById(R.id.chattext);
            conversationViewHolder.manualUrlView = (TextView) view.findViewById(R.id.chattextmanualurl);
            conversationViewHolder.deliveryStatusView = (TextView) view.findViewById(R.id.delivery_status);
            conversationViewHolder.photoView = (ImageView) view.findViewById(R.id.friendphoto);
            conversationViewHolder.photoView.setOnClickListener(new SenderPhotoClickListener(this));
            conversationViewHolder.likeLayout = (LinearLayout) view.findViewById(R.id.like);
            conversationViewHolder.likeCountView = (TextView) view.findViewById(R.id.like_num);
            conversationViewHolder.likeImageView = (ImageView) view.findViewById(R.id.likeimg);
            conversationViewHolder.likeImageView.setOnClickListener(new LikeImageClickListener(this));
            view.setTag(conversationViewHolder);
        } else {
            // Recycled row: the cached holder is reused. The fields below are reset because the
            // view still shows the previous row.
            conversationViewHolder = (ConversationViewHolder)view.getTag();
        }

        // Rows are filled only when the cursor has records; otherwise the view is returned as
        // inflated or recycled.
        if (this.commentView.cursor != null && this.commentView.cursor.getCount() > 0) {
            conversationViewHolder.manualUrlView.setVisibility(View.GONE);
            conversationViewHolder.messageView.setVisibility(View.VISIBLE);
            conversationViewHolder.messageView.setText("");
            // SenderPhotoClickListener reads this position tag to find the row's sender.
            conversationViewHolder.photoView.setTag(Integer.valueOf(i));
            conversationViewHolder.conversationLayout.setBackgroundResource(R.drawable.bubble);
            // The cursor is shared with other readers, so it must sit on this row before any
            // column is read.
            this.commentView.cursor.moveToPosition(i);
            int senderPinIndex = this.commentView.cursor.getColumnIndex("senderpin");
            int senderNameIndex = this.commentView.cursor.getColumnIndex("sendername");
            int messageIndex = this.commentView.cursor.getColumnIndex("message");
            int messageTypeIndex = this.commentView.cursor.getColumnIndex("messagetype");
            int deliveryStatusIndex = this.commentView.cursor.getColumnIndex("deliverystatus");
            this.commentView.cursor.getColumnIndex("timestamp");
            this.commentView.cursor.getColumnIndex("imagethumburi");
            this.commentView.cursor.getColumnIndex("imagepath");
            this.commentView.cursor.getColumnIndex("voicefilepath");
            this.commentView.cursor.getColumnIndex("datafilepath");

            int convKeyIndex = this.commentView.cursor.getColumnIndex("convkey");
            int likeCountIndex = this.commentView.cursor.getColumnIndex("count");
            this.commentView.cursor.getColumnIndex("count");
            this.commentView.cursor.getColumnIndex("count");
            this.commentView.cursor.getColumnIndex("count");
            int sequenceIndex = this.commentView.cursor.getColumnIndex("sequence");
            int colorPinIndex = this.commentView.cursor.getColumnIndex("senderpin");
            int colorSeedIndex = this.commentView.cursor.getColumnIndex("timestamp");
            int finalColor;
            // Cache key for emoji spans is convkey followed directly by sequence; for example,
            // oc:p1:42 and 1000 give oc:p1:421000.
            String cookie = (new StringBuilder()).append(this.commentView.cursor.getString(convKeyIndex)).append(this.commentView.cursor.getString(sequenceIndex)).toString();
            Time time = new Time();
            // The sequence value is read as milliseconds since the epoch, so it also serves as the
            // time shown in the name line.
            time.set(this.commentView.cursor.getLong(sequenceIndex));
            String senderpin = this.commentView.cursor.getString(senderPinIndex);
            String senderName = this.commentView.cursor.getString(senderNameIndex);
            String mypin = CatfishService.getCatfishId();
            final long sequence = this.commentView.cursor.getLong(sequenceIndex);
            // compareTo throws on a null senderpin, so each record needs one, and statusOwner must
            // be set. Rows from the status owner get a plain typeface; other senders get bold.
            if (senderpin.compareTo(this.commentView.statusOwner) == 0) {
                String nickname = this.commentView.getFriendAlias(senderpin);
                // Rows whose sender equals ObjectCommentView.currentPin always show the stored
                // sender name. Other rows show a friend alias when one exists.
                if (senderpin.compareTo(ObjectCommentView.currentPin) == 0) {
                    conversationViewHolder .nameView.setText(EmojiSpanner.applyEmoji(context, senderName + " -- " + time.format("%H:%M:%S %d-%m-%Y")));
                } else {
                    if (nickname == null) {
                        conversationViewHolder .nameView.setText(EmojiSpanner.applyEmoji(context, senderName + " -- " + time.format("%H:%M:%S %d-%m-%Y")));
                    } else {
                        conversationViewHolder .nameView.setText(EmojiSpanner.applyEmoji(context, nickname + " -- " + time.format("%H:%M:%S %d-%m-%Y")));
                    }
                }
                // The name colour set here is replaced by the per-sender colour at the end of the
                // bind.
                conversationViewHolder .messageView.setTextColor(Color.BLACK);
                conversationViewHolder .nameView.setTextColor(Color.BLACK);
                conversationViewHolder .messageView.setTypeface(Typeface.DEFAULT);
                conversationViewHolder .nameView.setTypeface(Typeface.DEFAULT);
            } else {
                // Same alias rule as above: the alias if known, else the stored name.
                String nickname = this.commentView.getFriendAlias(senderpin);
                if (nickname == null) {
                    conversationViewHolder .nameView.setText(EmojiSpanner.applyEmoji(context, senderName + " -- " + time.format("%H:%M:%S %d-%m-%Y")));
                } else {
                    conversationViewHolder .nameView.setText(EmojiSpanner.applyEmoji(context, nickname + " -- " + time.format("%H:%M:%S %d-%m-%Y")));
                }
                conversationViewHolder .messageView.setTextColor(Color.BLACK);
                conversationViewHolder .nameView.setTextColor(Color.BLACK);
                // Bold survives only when the delivery status falls outside 1 to 10, because each
                // of those cases resets both typefaces to DEFAULT.
                conversationViewHolder .messageView.setTypeface(Typeface.DEFAULT_BOLD);
                conversationViewHolder .nameView.setTypeface(Typeface.DEFAULT_BOLD);
            }

            conversationViewHolder .messageView.setVisibility(View.VISIBLE);
            conversationViewHolder .manualUrlView.setText("");
            // Long comments go to loadingView with the sequence as key instead of reading the
            // message column. Without a loadingView the text stays empty from the reset above.
            if (this.commentView.cursor.getInt(messageTypeIndex) == MessageType.LONGOBJECTCOMMENT.ordinal()) {
                if (this.commentView.loadingView != null) {
                    this.commentView.loadingView.loadText(String.valueOf(sequence), conversationViewHolder .messageView);
                }
            } else {
                // If turning the message into emoji spans fails, the row shows empty text instead
                // of failing the bind.
                try {
                    conversationViewHolder .messageView.setText(EmojiSpanner.applyEmojiCached(
                            context, cookie, this.commentView.cursor.getString(messageIndex)));
                } catch (Exception exception1) {
                    conversationViewHolder .messageView.setText("");
                }
            }
            conversationViewHolder.photoView.setVisibility(View.VISIBLE);
            // Photos are loaded by sender pin, so all rows of one sender request the same picture.
            if (this.commentView.imageLoader != null) {
                this.commentView.imageLoader.loadImage(senderpin, conversationViewHolder .photoView);
            }
            // Status codes map to marks: 1 and 7 to q, 2 and 8 to s, 3 to d, 4 to r, 5 and 9 to *,
            // and 6 and 10 to x. Any other value leaves the mark and typefaces as they were.
            switch (this.commentView.cursor.getInt(deliveryStatusIndex)) {
                case 1: conversationViewHolder.deliveryStatusView.setText("q");
                    conversationViewHolder .messageView.setTypeface(Typeface.DEFAULT);
                    conversationViewHolder .nameView.setTypeface(Typeface.DEFAULT);
                    break;

                case 2: conversationViewHolder.deliveryStatusView.setText("s");
                    conversationViewHolder .messageView.setTypeface(Typeface.DEFAULT);
                    conversationViewHolder .nameView.setTypeface(Typeface.DEFAULT);
                    break;

                case 3: conversationViewHolder.deliveryStatusView.setText("d");
                    conversationViewHolder .messageView.setTypeface(Typeface.DEFAULT);
                    conversationViewHolder .nameView.setTypeface(Typeface.DEFAULT);
                    break;

                case 4: conversationViewHolder.deliveryStatusView.setText("r");
                    conversationViewHolder .messageView.setTypeface(Typeface.DEFAULT);
                    conversationViewHolder .nameView.setTypeface(Typeface.DEFAULT);
                    break;

                case 5: conversationViewHolder.deliveryStatusView.setText("*");
                    conversationViewHolder .messageView.setTypeface(Typeface.DEFAULT);
                    conversationViewHolder .nameView.setTypeface(Typeface.DEFAULT);
                    break;

                case 6: conversationViewHolder.deliveryStatusView.setText("x");
                    conversationViewHolder .messageView.setTypeface(Typeface.DEFAULT);
                    conversationViewHolder .nameView.setTypeface(Typeface.DEFAULT);
                    break;

                case 7: conversationViewHolder.deliveryStatusView.setText("q");
                    conversationViewHolder .messageView.setTypeface(Typeface.DEFAULT);
                    conversationViewHolder .nameView.setTypeface(Typeface.DEFAULT);
                    break;

                case 8: conversationViewHolder.deliveryStatusView.setText("s");
                    conversationViewHolder .messageView.setTypeface(Typeface.DEFAULT);
                    conversationViewHolder .nameView.setTypeface(Typeface.DEFAULT);
                    break;

                case 9: conversationViewHolder.deliveryStatusView.setText("*");
                    conversationViewHolder .messageView.setTypeface(Typeface.DEFAULT);
                    conversationViewHolder .nameView.setTypeface(Typeface.DEFAULT);
                    break;

                case 10: conversationViewHolder.deliveryStatusView.setText("x");
                    conversationViewHolder .messageView.setTypeface(Typeface.DEFAULT);
                    conversationViewHolder .nameView.setTypeface(Typeface.DEFAULT);
                break;

                default: break;
            }
            // A like count above zero shows the like block and tags the like image with
            // scl:<senderpin>:<sequence>, for example scl:p7:1024. Zero or a negative count hides
            // the block.
            int likeCount = this.commentView.cursor.getInt(likeCountIndex);
            if (likeCount > 0) {
                conversationViewHolder .likeLayout.setVisibility(View.VISIBLE);
                conversationViewHolder .likeImageView.setTag(
                        (new StringBuilder()).append("scl:").append(
                                this.commentView.cursor.getString(senderPinIndex)).append(
                                ":").append(this.commentView.cursor.getString(sequenceIndex)).toString());
                conversationViewHolder .likeCountView.setText(Integer.toString(likeCount));
            } else {
                conversationViewHolder .likeLayout.setVisibility(View.GONE);
            }
            // The status owner is always black, and a sender seen before reuses its stored colour.
            // A new sender gets randomColor seeded from this row's timestamp column, read as an
            // int, and both lists grow by one. Which of a sender's rows seeds the colour depends
            // on which row is bound first.
            if (this.senderPins.contains(this.commentView.cursor.getString(colorPinIndex)) || this.commentView.statusOwner.compareTo(this.commentView.cursor.getString(colorPinIndex)) == 0) {
                if (this.commentView.statusOwner.compareTo(this.commentView.cursor.getString(colorPinIndex)) != 0) {
                    finalColor = ((Integer) this.senderColors.get(this.senderPins.indexOf(this.commentView.cursor.getString(colorPinIndex)))).intValue();
                } else {
                    finalColor = Color.BLACK;
                }
            } else {
                this.senderPins.add(this.commentView.cursor.getString(colorPinIndex));
                finalColor  = ObjectCommentView.randomColor(this.commentView.cursor.getInt(colorSeedIndex));
                this.senderColors.add(Integer.valueOf(finalColor));
            }
            (new StringBuilder("color :")).append(Integer.toString(finalColor)).toString();
            // This replaces the black name colour set earlier in the bind.
            conversationViewHolder .nameView.setTextColor(finalColor);
        }

        return view;
    }
}
