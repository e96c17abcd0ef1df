/*
 * Supplies the gallery grid with cells bound to rows of the shared GalleryGridView cursor, whose
 * row count is the item count. A new cell is inflated once, given any themed drawables found in
 * gridView.resources under resourcePrefix, and its views are cached in a GalleryGridViewHolder
 * kept as the view's tag. Binding moves the shared cursor to the row and fills the caption, play
 * badge and thumbnail. It also swaps the cell's listeners between normal item handlers and
 * checkbox handlers whenever selectionManager.isEmpty() changes.
 */
package com.bradera.gallery;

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
 * Items are identified by position alone: getItem and getItemId both return the index, so an id
 * refers to a different row once the cursor is replaced.
 */
final class GalleryGridAdapter extends BaseAdapter
{
	final GalleryGridView gridView;
	
	GalleryGridAdapter(GalleryGridView gridView)
	{
		this.gridView = gridView;
	}
	
	GalleryGridAdapter(GalleryGridView gridView, byte b)
	{
		this(gridView);
	}
	
	@Override
	public final int getCount()
	{
		// A null cursor, as before the first GALLERY result arrives, yields an empty grid.
		return gridView.cursor == null ? 0 : gridView.cursor.getCount();
	}

	@Override
	public final Object getItem(int position)
	{
		return position;
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		GalleryGridViewHolder holder = null;
		// Only a freshly inflated cell gets its views looked up and listeners attached; a recycled
		// convertView already carries its holder in the tag.
		if(convertView == null)
		{
			
			convertView = gridView.layoutInflater.inflate(R.layout.gallery_view_all_item, parent, false);
			holder = new GalleryGridViewHolder(gridView, (byte) 0);
			holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.galleryItemLinearLayout);
			holder.titleText = (TextView)convertView.findViewById(R.id.gallery_item_text);
			holder.countText = (TextView)convertView.findViewById(R.id.comm_num);
			holder.thumbnail = (ImageView)convertView.findViewById(R.id.gallery_item_image);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.cekGallery);
			holder.playIcon = (ImageView)convertView.findViewById(R.id.gallery_item_image_play);
			holder.viewAllLayout = (LinearLayout)convertView.findViewById(R.id.ll_gallery_viewall);
			holder.itemLayout.setOnLongClickListener(null);
			holder.itemLayout.setOnLongClickListener(new GalleryGridItemLongClickListener(gridView));
			holder.itemLayout.setOnClickListener(null);
			holder.itemLayout.setOnClickListener(new GalleryGridItemClickListener(gridView));
			holder.checkBox.setVisibility(View.GONE);
			
			if(gridView.resources != null && gridView.resourcePrefix != null
					&& gridView.resourcePrefix.compareTo("")!= 0)
			{
				// getIdentifier returns 0 for a missing name, so each drawable below is replaced
				// only when its lookup succeeded.
				int iconId = gridView.resources.getIdentifier("icon", "drawable", gridView.resourcePrefix);				
				int bgIconId = gridView.resources.getIdentifier("bg_cardwhite", "drawable", gridView.resourcePrefix);
				int playIconId = gridView.resources.getIdentifier("play", "drawable", gridView.resourcePrefix);
				if(iconId > 0)
					holder.thumbnail.setImageDrawable(gridView.resources.getDrawable(iconId));
				if(playIconId > 0)
					holder.playIcon.setImageDrawable(gridView.resources.getDrawable(playIconId));
				if(bgIconId > 0)
				{
					// keep the layout's padding when the background drawable is replaced
					int paddingTop = holder.viewAllLayout.getPaddingTop();
					int paddingBottom = holder.viewAllLayout.getPaddingBottom();
					int paddingRight = holder.viewAllLayout.getPaddingRight();
					int paddingLeft = holder.viewAllLayout.getPaddingLeft();
					holder.viewAllLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
					holder.viewAllLayout.setBackgroundDrawable(gridView.resources.getDrawable(bgIconId));
				}
				
			}
			
		    convertView.setTag(holder);
		}
		else
		{
			holder = (GalleryGridViewHolder)convertView.getTag();
		}
		
		if(gridView.cursor != null && gridView.cursor.getCount() > 0)
		{
			// The position is stored in the holder for the item listeners and as the checkbox tag
			// for GalleryGridCheckListener, because a recycled cell is rebound to different rows.
			holder.position = position;
			holder.checkBox.setTag(position);
			// Every column read below comes from this row, and later readers of gridView.cursor
			// see the row of the last cell bound.
			gridView.cursor.moveToPosition(position);
			
			int messageIndex = gridView.cursor.getColumnIndex("message");
			int topicKeyIndex =  gridView.cursor.getColumnIndex("topic_key");
			int convKeyIndex =  gridView.cursor.getColumnIndex("convkey");
			int seqIndex =  gridView.cursor.getColumnIndex("sequence");
			int senderPinIndex =  gridView.cursor.getColumnIndex("senderpin");
			int dataImagePathIndex = gridView.cursor.getColumnIndex("imagethumburi");
			int dataFilePathIndex = gridView.cursor.getColumnIndex("datafilepath");
			int objectCommentCountIndex = gridView.cursor.getColumnIndex("objcommentcount");
			
			String mKey = gridView.getKeyAt(position);
			
			String message = gridView.cursor.getString(messageIndex);
			if(message != null)
			{
				// Captions are cut to 20 characters, so a 35-character message shows its first 20
				// and a 12-character one shows in full.
				int lengthMessage = message.length();
				final int maxlength = 20;
				if (lengthMessage > maxlength)
				{
					lengthMessage = maxlength;
				}
				holder.titleText.setText(message.substring(0, lengthMessage));
				
			}else
			{
				holder.titleText.setText(null);
			}
			
			if(message != null && message.equals(gridView.context.getString(R.string.gallery_no_message)))
			{
				holder.titleText.setText(null);
			}
			// The comment count column must hold a decimal integer string, since Integer.parseInt
			// throws NumberFormatException on null or other text.
			int totalComment  = Integer.parseInt(gridView.cursor.getString(objectCommentCountIndex));
			String dataImagePath = gridView.cursor.getString(dataImagePathIndex);
			
			String dataFilePath=gridView.cursor.getString(dataFilePathIndex);
			boolean video = false;
			if(dataFilePath != null)
			{
				// Only these endings mark a video, and only .3GP is matched in upper case, so
				// clip.MP4 gets no play badge.
				if(dataFilePath.endsWith(".3gp") || dataFilePath.endsWith(".3GP") || dataFilePath.endsWith(".flv") || dataFilePath.endsWith(".mkv") || dataFilePath.endsWith(".avi") || dataFilePath.endsWith(".mp4"))
				{
					holder.playIcon.setVisibility(View.VISIBLE);
					video = true;
				}
			}
			
			// A thumbnail URI is loaded further down unless isVisible() is true; without one, the
			// data file itself is loaded, and with neither, the voice icon is shown.
			if(dataImagePath != null)
			{
				String pathLog="alamat dari thumbnail adalah : "+dataImagePath;
			}
			else if(dataFilePath != null)
			{
				holder.titleText.setVisibility(View.VISIBLE);
				gridView.selectionManager.loadImage(dataFilePath, holder.thumbnail);
			}
			else
			{
				holder.thumbnail.setImageDrawable(gridView.voiceIcon);
			}
			
			
			// holder.selectionMode remembers the isEmpty() result last applied to this cell, so
			// listeners are swapped only when that result changes.
			if(gridView.selectionManager != null && holder.selectionMode != gridView.selectionManager.isEmpty())
			{
				
				holder.selectionMode = gridView.selectionManager.isEmpty();
				// When isEmpty() returns true, the checkbox is shown, the long click is removed,
				// and a plain click toggles selection instead of opening the item.
				if(gridView.selectionManager.isEmpty())
				{
					holder.checkBox.setVisibility(View.VISIBLE);
					holder.checkBox.setOnClickListener(null);
					holder.checkBox.setOnClickListener(new GalleryGridCheckListener(gridView));
					holder.itemLayout.setOnLongClickListener(null);
					holder.itemLayout.setOnClickListener(null);
					holder.itemLayout.setOnClickListener(new GalleryGridItemCheckListener(gridView));
					if(mKey != null)
					{
						String pathLog="mKey is not null and the value is : "+mKey;
						holder.checkBox.setChecked(gridView.selectionManager.containsItem(mKey));
						if(gridView.selectionManager.isEnabled())
							GalleryGridView.updateCheckState(gridView, holder);
					}
				}
				else
				{
					holder.checkBox.setOnClickListener(null);
					holder.itemLayout.setOnLongClickListener(null);
					holder.itemLayout.setOnLongClickListener(new GalleryGridItemLongClickListener(gridView));
					holder.itemLayout.setOnClickListener(null);
					holder.itemLayout.setOnClickListener(new GalleryGridItemClickListener(gridView));
					holder.checkBox.setVisibility(View.GONE);
				}
			}
			
			// Runs on every bind, not only on a mode change, so a recycled cell reflects the
			// selection for its new key.
			if(mKey != null)
			{
				if(gridView.selectionManager.isEnabled())
					GalleryGridView.updateCheckState(gridView, holder);
				else
				{
					holder.checkBox.setChecked(gridView.selectionManager.containsItem(mKey));
				}
			}
					
			// A recycled cell that last showed a video would otherwise keep its visible play
			// badge.
			if(!video)
			{
				holder.playIcon.setVisibility(View.GONE);
			}
					
			{
				if(gridView.selectionManager != null)
				{
					// While isVisible() is true, each cell shows a clock placeholder with its
					// caption and badge hidden, and no image is loaded.
					if(gridView.selectionManager.isVisible())
					{
						holder.titleText.setVisibility(View.INVISIBLE);
						holder.thumbnail.setImageResource(R.drawable.clock);
						holder.playIcon.setVisibility(View.GONE);
					}
					else
					{
						holder.titleText.setVisibility(View.VISIBLE);
						if(dataImagePath != null)
							gridView.selectionManager.loadImage(Uri.parse(dataImagePath).getPath(), holder.thumbnail);
					}
				}
			}
			 
			
		}
		
		return convertView;
	}
	
	
}
