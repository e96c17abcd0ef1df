/*
 * Binds the gallery view's shared cursor to list rows: the row count comes from the cursor, and
 * both item and id are simply the position. getView inflates a row once, caches its widgets in a
 * holder stored as the view tag, then moves the shared cursor to the position. From that row it
 * fills a 20-character message preview, a thumbnail, video or voice icons, and the selection
 * checkbox. It also switches the row's click listeners between normal mode and selection mode
 * according to the selection manager. Because binding moves the shared cursor, anyone else reading
 * groupView.cursor sees the last position bound.
 */
package com.bradera.gallery;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dkm.imes.R;

/**
 * Internal adapter for bind our data (cursor) to GroupRow view
 *
 */
final class GalleryItemAdapter extends BaseAdapter {

	/**
	 * Owner view supplying the cursor, inflater, resources, selection manager and listeners'
	 * shared state.
	 */
	final GalleryGroupView groupView;

	GalleryItemAdapter(final GalleryGroupView groupView){
		this.groupView = groupView;
	}

	@Override
	public final int getCount() {
		// Before the first query result arrives the cursor is null, so the list shows no rows
		// instead of failing.
		return (this.groupView.cursor==null) ? 0 : this.groupView.cursor.getCount();
	}

	/* (non-Javadoc)
	 * Returns the position, not actually object
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(final int position) {
		// The position itself is the item; callers read row data from the cursor, not from this
		// object.
		return position;
	}

	/* (non-Javadoc)
	 * Given a row number, returns a row id
	 * We use positions as row ids.
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(final int position) {
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public final View getView(final int position, View convertView, final ViewGroup viewGroup) {
		final GalleryGroupViewHolder holder;
		LinearLayout rowLayout;

		// Records the last position bound, which follows scrolling because getView is called as
		// rows appear.
		this.groupView.scrollCount = position;

		// A null convertView means no recycled row is available: inflate one and cache its widgets
		// in a holder; otherwise reuse the cached holder.
		if (convertView == null) {
			convertView = this.groupView.layoutInflater.inflate(R.layout.gallery_main_item, viewGroup, false);

			holder = new GalleryGroupViewHolder(this.groupView);
			rowLayout = (LinearLayout) convertView.findViewById(R.id.galleryItemLinearLayout);
			holder.rowLayout = rowLayout;

			TextView titleView = (TextView) convertView.findViewById(R.id.gallery_item_text);
			holder.titleView = titleView;

			TextView subtitleView = (TextView) convertView.findViewById(R.id.comm_num);
			holder.subtitleView = subtitleView;

			ImageView thumbnailView = (ImageView) convertView.findViewById(R.id.gallery_item_image);
			holder.thumbnailView = thumbnailView;

			CheckBox cekGallery = (CheckBox) convertView.findViewById(R.id.cekGallery);
			holder.checkBox = cekGallery;

			ImageView imageViewPlay = (ImageView) convertView.findViewById(R.id.gallery_item_image_play);
			holder.voiceIconView = imageViewPlay;

			// When a package prefix is set, the "icon" and "play" drawables are looked up in that
			// package; getIdentifier returns 0 if a drawable is absent, which leaves the layout's
			// own images.
			if (this.groupView.resources!=null && this.groupView.resourcePrefix!=null && this.groupView.resourcePrefix.compareTo("")!=0) {
				final int iconDrawableId = this.groupView.resources.getIdentifier("icon", "drawable", this.groupView.resourcePrefix);
				final int playDrawableId = this.groupView.resources.getIdentifier("play", "drawable", this.groupView.resourcePrefix);
				Drawable iconDrawable, playDrawable;
				if (iconDrawableId>0) {
					iconDrawable = this.groupView.resources.getDrawable(iconDrawableId);
					holder.thumbnailView.setImageDrawable(iconDrawable);
				}
				if (playDrawableId>0) {
					playDrawable = this.groupView.resources.getDrawable(playDrawableId);
					holder.voiceIconView.setImageDrawable(playDrawable);
				}

			}


			// A fresh row starts in normal mode: long click and item click are bound, and the
			// checkbox is hidden.
			holder.rowLayout.setOnLongClickListener(null);
			holder.rowLayout.setOnLongClickListener(new GalleryGroupLongClickListener(this.groupView));

			holder.rowLayout.setOnClickListener(null);
			holder.rowLayout.setOnClickListener(new ItemClickListener(this.groupView));

			holder.checkBox.setVisibility(View.GONE);

			convertView.setTag(holder);
		} else {
			holder = (GalleryGroupViewHolder) convertView.getTag();
		}

		String debug;
		debug = "--------------position of this group is : "+position;

		// Row fields are bound only when the cursor has rows; otherwise the row is returned as
		// inflated or recycled.
		if ((this.groupView.cursor!=null) && (this.groupView.cursor.getCount()>0)) {
			holder.position = position;
			// The checkbox tag holds the position so its check listener can map a tap back to a
			// row.
			holder.checkBox.setTag(position);

			this.groupView.cursor.moveToPosition(position);
			int msgColIndex = this.groupView.cursor.getColumnIndex("message");
			this.groupView.cursor.getColumnIndex("topic_key");
			this.groupView.cursor.getColumnIndex("convkey");
			this.groupView.cursor.getColumnIndex("sequence");
			this.groupView.cursor.getColumnIndex("senderpin");
			int senderNmColIndex = this.groupView.cursor.getColumnIndex("imagethumburi");
			int senderNmaColIndex = this.groupView.cursor.getColumnIndex("datafilepath");
			int groupCountColIndex = this.groupView.cursor.getColumnIndex("objcommentcount");

			String key = this.groupView.getKeyAt(position);

			// get message, shortened to at most 20 characters
			String message = this.groupView.cursor.getString(msgColIndex);

			// Truncates the preview to 20 characters, so a 35-character message shows characters 0
			// to 19 and a 12-character one is shown whole.
			if (message != null) {
				int endIndex = message.length();
				if (endIndex > 20) {
					endIndex = 20;
				}
				holder.titleView.setText(message.substring(0,endIndex));
			} else {
				holder.titleView.setText(null);
			}

			// The placeholder "no message" text is hidden rather than shown as a title.
			if(message!=null && message.equals( groupView.context.getString(R.string.gallery_no_message) )){
				holder.titleView.setText(null);
			}

			Integer.parseInt(this.groupView.cursor.getString(groupCountColIndex));

			String imageThumb= this.groupView.cursor.getString(senderNmColIndex);
			String imagePath= this.groupView.cursor.getString(senderNmaColIndex);
            boolean hasVoice = false;

			// These file extensions mark the row as media and show the play icon; the match is
			// case-sensitive except for .3gp, so ".MP4" is not matched.
			if (imagePath!=null && (imagePath.endsWith(".3gp") || imagePath.endsWith(".3GP") || imagePath.endsWith(".flv")  || imagePath.endsWith(".mkv")  || imagePath.endsWith(".avi")  || imagePath.endsWith(".mp4"))) {
                hasVoice = true;
				holder.voiceIconView.setVisibility(View.VISIBLE);
			}

			// With a thumbnail URI the image is loaded further down; without one the full data
			// file is loaded directly, and with neither the voice icon is shown.
			if ( imageThumb != null ) {
				debug = "alamat dari thumbnail adalah : "+imageThumb;
			} 
			else if ( imagePath != null ) {
				holder.titleView.setVisibility(View.VISIBLE);
				this.groupView.selectionManager.loadImage(imagePath, holder.thumbnailView);
			} else {   
				// voice
				holder.thumbnailView.setImageDrawable(this.groupView.voiceIcon);
			}

			// holder.bound remembers which mode this row was last wired for, so listeners are
			// rebound only when the selection manager's isEmpty result changes, not on every bind.
			if ( this.groupView.selectionManager!=null && (holder.bound!=this.groupView.selectionManager.isEmpty()) ) {
				holder.bound = this.groupView.selectionManager.isEmpty();
				// When isEmpty returns true the row is switched to selection mode: the checkbox is
				// visible and a tap toggles selection instead of opening the item.
				if (this.groupView.selectionManager.isEmpty()) {
					holder.checkBox.setVisibility(View.VISIBLE);
					// in selection mode, show the checkbox and bind the selection listeners
					holder.checkBox.setOnClickListener(null);
					holder.checkBox.setOnClickListener(new GalleryGroupCheckListener(this.groupView));

					holder.rowLayout.setOnLongClickListener(null);
					holder.rowLayout.setOnClickListener(null);
					holder.rowLayout.setOnClickListener(new SelectClickListener(this.groupView));

					if ( key != null ) {
						debug = "mKey is not null and the value is : "+key;
						holder.checkBox.setChecked(this.groupView.selectionManager.containsItem(key));
						if(this.groupView.selectionManager.isEnabled()) {
							GalleryGroupView.updateCheckState(this.groupView, holder);
						}
					}

				} else {

					holder.checkBox.setOnClickListener(null);

					holder.rowLayout.setOnLongClickListener(null);
					holder.rowLayout.setOnLongClickListener(new GalleryGroupLongClickListener(this.groupView));

					holder.rowLayout.setOnClickListener(null);
					holder.rowLayout.setOnClickListener(new ItemClickListener(this.groupView));

					holder.checkBox.setVisibility(View.GONE);

				}

			}

			// Check state is refreshed on every bind, because a recycled row may still show the
			// state of another key.
			if(key!=null) {
				if(this.groupView.selectionManager.isEnabled()) {
					GalleryGroupView.updateCheckState(this.groupView, holder);
				} else {
					holder.checkBox.setChecked(this.groupView.selectionManager.containsItem(key));
				}
			}

			// A recycled row may still show the play icon from a media row, so it is hidden here
			// when this row is not media.
			if (!hasVoice) {
				holder.voiceIconView.setVisibility(View.GONE);
			}

			if(this.groupView.selectionManager!=null){
				holder.titleView.setVisibility(View.VISIBLE);
				if(imageThumb!=null) {
					this.groupView.selectionManager.loadImage(Uri.parse(imageThumb).getPath(), holder.thumbnailView);
				}
			}

		}

		return convertView;
	}

}
