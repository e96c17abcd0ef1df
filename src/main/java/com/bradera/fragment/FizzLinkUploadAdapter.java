/*
 * Renders the upload list from the cursor held by FizzLinkUploadFragment rather than from data of
 * its own, so every row it binds moves that shared cursor. Each row shows a file name with its
 * slink, a status or comment text, a date and a progress bar, and its buttons carry the row
 * position as a tag that the click listeners read back. Progress comes from the fragment's tempMap
 * and tempIndex, looked up here by the object sequence as a string, while tempCache, keyed by the
 * sequence as a long, marks rows whose cancel was requested.
 */
package com.bradera.fragment;

import android.content.Context;
import android.graphics.Color;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradera.util.ProgressBarHelper;
import com.dkm.imes.R;

import java.io.File;

final class FizzLinkUploadAdapter extends BaseAdapter {
	
	private Context context= null;
	FizzLinkUploadFragment fragment;
	
	public FizzLinkUploadAdapter(FizzLinkUploadFragment fragment, Context context) {
		super();
		this.fragment = fragment;
		this.context= context;
	}
	 
	/**
	 * Returns 0 until the fragment has received a cursor, so the list stays empty before the first
	 * database response.
	 */
	@Override
		public int getCount() {
			if (this.fragment.cursor == null) {
				return 0;
			} else {
				return this.fragment.cursor.getCount();
			}
		}
	 
	/**
	 * Both item and id are just the position; code that needs the row's data must move the
	 * fragment's cursor to that position.
	 */
	@Override
		public Object getItem(int position) {
			return position;
		}
	 
	@Override
		public long getItemId(int position) {
			return position;
		}

	@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			FizzLinkUploadViewHolder holder = null;
			
			final int POSITION = position;

			// Views are inflated once and then reused, and listeners are attached only here;
			// because they read the position from the view tag, each bind below must set the tag
			// again.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    	convertView = inflater.inflate(R.layout.fizzlink_upload_item_layout, parent, false);
		    	holder = new FizzLinkUploadViewHolder(this);
		    	holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_item);
		    	holder.checkBox.setOnClickListener(new ItemCheckClickListener(this));
		    	holder.fileName = (TextView) convertView.findViewById(R.id.fileName);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
					holder.comment = (TextView) convertView.findViewById(R.id.tv_comment);
				holder.shareIcon = (ImageView) convertView.findViewById(R.id.iv_share);
				holder.shareIcon.setOnClickListener(new ShareItemClickListener(this));
				holder.cancelButton = (Button) convertView.findViewById(R.id.cancel_upload_button);
				holder.cancelButton.setOnClickListener(new CancelUploadClickListener(this));
				holder.date = (TextView) convertView.findViewById(R.id.tv_date);
				convertView.setTag(holder);
				
				// Theme drawables apply only when theme resources exist, the theme is not skipped
				// and the theme package is non-empty; each drawable is looked up by name and left
				// out when getIdentifier returns 0, meaning no such resource.
				if (this.fragment.themeResources != null && !this.fragment.themeSkipped && this.fragment.themePackage != null && this.fragment.themePackage.compareTo("") != 0) {
					int cardBgId = this.fragment.themeResources.getIdentifier("bg_cardwhite", "drawable", this.fragment.themePackage);
					int btnShareId = this.fragment.themeResources.getIdentifier("btn_share", "drawable", this.fragment.themePackage);
					int btnCancelId = this.fragment.themeResources.getIdentifier("btn_light_selector", "drawable", this.fragment.themePackage);
					LinearLayout cardBg = (LinearLayout)convertView.findViewById(R.id.ll_fizzlink_upload_item);
					if (cardBgId > 0) {
						cardBg.setBackgroundDrawable(this.fragment.themeResources.getDrawable(cardBgId));
						int padTop = cardBg.getPaddingTop();
						int padBottom = cardBg.getPaddingBottom();
						int padRight = cardBg.getPaddingRight();
						int padLeft = cardBg.getPaddingLeft();
						cardBg.setPadding(padLeft, padTop, padRight, padBottom);
					}
					
					if (btnShareId > 0) {
						holder.shareIcon.setImageDrawable(this.fragment.themeResources.getDrawable(btnShareId));
						
						int padTop = holder.shareIcon.getPaddingTop();
						int padBottom = holder.shareIcon.getPaddingBottom();
						int padRight = holder.shareIcon.getPaddingRight();
						int padLeft = holder.shareIcon.getPaddingLeft();
						holder.shareIcon.setPadding(padLeft, padTop, padRight, padBottom);
					}
					
					if (btnCancelId > 0) {
						holder.cancelButton.setBackgroundDrawable(this.fragment.themeResources.getDrawable(btnCancelId));
						
						int padTop = holder.cancelButton.getPaddingTop();
						int padBottom = holder.cancelButton.getPaddingBottom();
						int padRight = holder.cancelButton.getPaddingRight();
						int padLeft = holder.cancelButton.getPaddingLeft();
						holder.cancelButton.setPadding(padLeft, padTop, padRight, padBottom);
					}
					
				}        	    	
		    } else {
		    	holder = (FizzLinkUploadViewHolder) convertView.getTag();
		    }
			
			if (this.fragment.cursor != null) {
				// Rows are filled only when the cursor has rows; otherwise the view is returned
				// unchanged.
				if (this.fragment.cursor.getCount() > 0) {
					// The bar starts hidden and is shown again below only when tempMap has an
					// entry for this row.
					holder.progressBar.setVisibility(View.GONE);
					holder.cancelButton.setTag(POSITION);
					holder.shareIcon.setTag(POSITION);
					holder.checkBox.setTag(POSITION);
					this.fragment.cursor.moveToPosition(POSITION);
					Long objectSequence = this.fragment.cursor.getLong(this.fragment.cursor.getColumnIndex("objectsequence"));
					Integer progressObj = null;
					if (this.fragment.tempMap != null) {
						progressObj = this.fragment.tempMap.get(""+objectSequence);
					}
					if (this.fragment.multiSelectMode) {
						holder.checkBox.setVisibility(View.VISIBLE);
					} else {
						holder.checkBox.setVisibility(View.GONE);
					}
					
					int dataFileIndex = this.fragment.cursor.getColumnIndex("datafilepath");
					int slinkIndex = this.fragment.cursor.getColumnIndex("slink");
					int dateIndex = this.fragment.cursor.getColumnIndex("timestamp");
					int messageIndex = this.fragment.cursor.getColumnIndex("message");
					
					// Selection lives in the fragment's selectedSlinks keyed by position, so a
					// reused view must be rechecked from it on every bind.
					holder.checkBox.setChecked(this.fragment.selectedSlinks.containsKey(POSITION));
					
					// A null or empty path shows the no-name text; a path of /sd/a.jpg with slink
					// abc shows a.jpg (abc), and any exception while reading falls back to the
					// no-name text alone.
					try {
						if (this.fragment.cursor.getString(dataFileIndex) != null && this.fragment.cursor.getString(dataFileIndex).compareTo("") != 0) {
							holder.fileName.setText(new File(this.fragment.cursor.getString(dataFileIndex)).getName() + " (" + this.fragment.cursor.getString(slinkIndex) + ")");
						} else {
							holder.fileName.setText(this.fragment.getString(R.string.no_name) + " (" + this.fragment.cursor.getString(slinkIndex) + ")");
						}
					} catch (Exception e) {
						e.printStackTrace();
						holder.fileName.setText(this.fragment.getString(R.string.no_name));
					}
					
					// An slink of "0" shows the uploading text and "1" the failed text; any other
					// value shows the row's stored message.
					if (this.fragment.cursor.getString(slinkIndex).compareTo("0") == 0) {
						holder.comment.setText(this.fragment.getString(R.string.uploading));
					} else if (this.fragment.cursor.getString(slinkIndex).compareTo("1") == 0) {
						holder.comment.setText(this.fragment.getString(R.string.upload_failed));
					} else {
						holder.comment.setText(this.fragment.cursor.getString(messageIndex));
					}
					
					// The timestamp column is passed to Time.set as milliseconds and shown as
					// day-month-year with dashes.
					Time d = new Time();
					d.set(this.fragment.cursor.getLong(dateIndex));
					holder.date.setText(d.format("%d-%m-%Y"));

					// A tempMap entry means a transfer is running: the share icon hides and the
					// bar shows the percentage, red when tempIndex holds true for this sequence,
					// yellow with the cancel button hidden when tempCache marks a cancel, and blue
					// with the percent as text otherwise.
					if (progressObj != null) {
						holder.shareIcon.setVisibility(View.GONE);
			            holder.progressBar.setVisibility(View.VISIBLE);
			            // A missing entry in tempIndex or tempCache counts as false, which avoids
			            // unboxing a null Boolean.
			            if (this.fragment.tempIndex.get(""+objectSequence) == null ? false : this.fragment.tempIndex.get(""+objectSequence)) {
			            	ProgressBarHelper.applyProgress(holder.progressBar, 0xFFFF0000, Color.WHITE, progressObj, progressObj);
			            	holder.comment.setText("");
			            } else if (this.fragment.tempCache.get(objectSequence) == null ? false : this.fragment.tempCache.get(objectSequence)) {
			            	ProgressBarHelper.applyProgress(holder.progressBar, 0xFFE2E872, Color.WHITE, progressObj, progressObj);
			            	holder.cancelButton.setVisibility(View.GONE);
			            	holder.comment.setText(this.fragment.getResources().getString(R.string.cancel_download_upload));
			            } else {
			            	ProgressBarHelper.applyProgress(holder.progressBar, 0xFF33ADFF, 0xFF33ADFF, progressObj, progressObj);
			            	holder.cancelButton.setVisibility(View.VISIBLE);
			            	holder.comment.setText(progressObj+"%");
			            }
					} else {
						// Without a progress entry, sharing is offered only for rows whose slink
						// is neither "0" nor "1".
						if (this.fragment.cursor.getString(slinkIndex).compareTo("0") == 0 || this.fragment.cursor.getString(slinkIndex).compareTo("1") == 0) {//uploading or failed
							holder.shareIcon.setVisibility(View.GONE);
						} else {
							holder.shareIcon.setVisibility(View.VISIBLE);
						}
						
						// Clearing the cancel mark once progress stops keeps a later transfer of
						// the same sequence from showing as cancelled.
						this.fragment.tempCache.remove(objectSequence);
						holder.cancelButton.setVisibility(View.GONE);
					}
				}
			} 
			
			return convertView;
		}
	}
