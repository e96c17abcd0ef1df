/*
 * Turns each row of the fragment's cursor into a topic item with a title, an emoji-rendered
 * message, a thumbnail and a checkbox tied to selectedKeys. The row count follows the cursor, so
 * with no cursor the list is empty. getView stores the looked-up views in a TopicViewHolder and
 * reuses recycled views.
 */
package com.bradera.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradera.app.EmojiSpanner;
import com.bradera.media.PhotoStorage;
import com.dkm.imes.R;

public final class TopicListAdapter extends BaseAdapter {
	
	public TopicListAdapter(SendViaPoolFragment instance, Context context) {
		fragment = instance ;
		this.context = context;
	}

	final SendViaPoolFragment fragment ;
	
	private Context context;
	 
	@Override
	public final int getCount() {
		return fragment.cursor == null ? 0 : fragment.cursor.getCount();
	}
 
	@Override
	public final Object getItem(int position) {
		// Rows have no item object or id here. The topic key in each checkbox tag identifies the
		// row instead.
		return null;
	}
 
	@Override
	public final long getItemId(int position) {
		return 0;
	}
 
	@Override
	public final View getView(int position, View inputView, ViewGroup parent) {
		TopicViewHolder holder = null ;
		View newView = null ;
 
		// A new row is inflated once and gets its TopicCheckListener then. A recycled row keeps
		// the holder and listener in its tag.
		if (inputView == null) {
			newView = fragment.poolActivity.getLayoutInflater().inflate(R.layout.send_via_pool_item, parent, false);
			 
			holder = new TopicViewHolder(fragment) ;
			holder.titleView = (TextView) newView.findViewById(R.id.txtTopicTitle); 
			holder.messageView = (TextView) newView.findViewById(R.id.txtTopicMessage);
			holder.checkBox = (CheckBox)newView.findViewById(R.id.checkpooltoshare) ;
			holder.thumbView = (ImageView)newView.findViewById(R.id.pool_item_main_image);
			holder.checkBox.setOnClickListener(new TopicCheckListener(this) ) ;
			newView.setTag(holder);
		}
		else {
			holder = (TopicViewHolder) inputView.getTag();
			newView = inputView ;
		}
		
		if (fragment.cursor != null) {
			holder.thumbView.setTag(position);
			// The shared cursor is moved to this row before any column is read, so every read
			// below refers to this position.
			fragment.cursor.moveToPosition(position);
			int sIndexColumnTitle = fragment.cursor.getColumnIndex("title") ;
			int sIndexColumnSenderName = fragment.cursor.getColumnIndex("sendername") ;
			int sIndexColumnTopicKey = fragment.cursor.getColumnIndex("topic_key") ;
			int sIndexColumnImageThumbUri = fragment.cursor.getColumnIndex("imagethumburi") ;
			sIndexColumnImageThumbUri = fragment.cursor.getColumnIndex("imagethumburi") ;
			int sIndexColumnVoiceFilePath = fragment.cursor.getColumnIndex("voicefilepath") ;
			int sIndexColumnDataFilePath = fragment.cursor.getColumnIndex("datafilepath") ;
			int sIndexColumnSequence = fragment.cursor.getColumnIndex("sequence") ;
			int sIndexColumnMessage = fragment.cursor.getColumnIndex("message") ;
			int sIndexColumnDeliveryStatus = fragment.cursor.getColumnIndex("deliverystatus") ;
			int sIndexColumnDiscussCount = fragment.cursor.getColumnIndex("discusscount") ;
			int sIndexColumnMembersCount = fragment.cursor.getColumnIndex("memberscount") ;
			sIndexColumnTopicKey = fragment.cursor.getColumnIndex("topic_key") ;
			String tag = fragment.cursor.getString(sIndexColumnTopicKey) ;
			// The tag and checked state must be reset on every call, because a recycled view still
			// shows the previous row's tick.
			holder.checkBox.setTag(tag) ;
			if (fragment.selectedKeys.contains(tag)) {
				holder.checkBox.setChecked(true); 
			}
			else holder.checkBox.setChecked(false) ;
			holder.titleView.setText(fragment.cursor.getString(sIndexColumnTitle));
			// If turning the message into emoji text throws, the row shows an empty message
			// instead of failing.
			try {
				holder.messageView.setText(EmojiSpanner.applyEmoji(fragment.poolActivity,
					
					fragment.cursor.getString(sIndexColumnMessage) ));
			} catch (Exception e) { holder.messageView.setText(""); }
			// A row with a null thumbnail URI shows the placeholder image.
			if (fragment.cursor.getString(sIndexColumnImageThumbUri) != null) {
				holder.thumbView.setImageBitmap(PhotoStorage.loadUriPhoto(
					
					fragment.poolActivity.getApplicationContext(),
					fragment.cursor.getString(sIndexColumnImageThumbUri)));
			}
			else {
				holder.thumbView.setImageResource(R.drawable.nopic_pool);
			}
			inputView = newView ;
		}
		return inputView;
	}
 
}
