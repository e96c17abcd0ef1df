/*
 * Supplies one tab icon for each sticker group in CFTopbarEmoticon.stickerGroups and highlights
 * the tab at the selected index. The array is read on every call, so the tabs follow the latest
 * loads. Each icon is loaded through the topbar's stickerLoader by package name.
 */
package com.bradera.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bradera.sticker.Sticker;
import com.dkm.imes.R;

public final class StickerAdapter extends BaseAdapter {
    final CFTopbarEmoticon topbar;
    /**
     * Index of the highlighted tab, starting at 0. Callers must call notifyDataSetChanged after
     * setSelected for the change to be redrawn.
     */
    private int selected = 0;
    private Context context;

    public StickerAdapter(CFTopbarEmoticon cfTopbarEmoticon, Context context) {
	topbar = cfTopbarEmoticon;
	this.context = context;
    }

    public final void setSelected(int selected) {
	this.selected = selected;
    }

    public final int getCount() {
	// A null array and an empty array both give zero tabs.
	return (this.topbar.stickerGroups != null) && (this.topbar.stickerGroups.length > 0) ? this.topbar.stickerGroups.length : 0;
    }

    public final Object getItem(int position) {
	return position;
    }

    public final long getItemId(int position) {
	return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
	View itemView;

	StickerViewHolder holder;

	if (convertView == null) {
	    LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    itemView = inflater.inflate(R.layout.stiker_tab_item, parent, false);
	    holder = new StickerViewHolder(this);
	    holder.imageView = ((ImageView)itemView.findViewById(R.id.stikericon));
	    itemView.setTag(holder);
	} else {
	    itemView = convertView;
	    holder = (StickerViewHolder)itemView.getTag();
	}

	Sticker sticker = this.topbar.stickerGroups[position];

	// A null entry leaves the row exactly as it was inflated or recycled.
	if (sticker != null) {
	    String str = sticker.packageName;

	    // The default background is applied before the selection check, because a recycled view
	    // may still carry the active background from another position.
	    holder.imageView.setBackgroundResource(R.drawable.btn_on_click);
	    if (position == this.selected) {
		holder.imageView.setBackgroundResource(R.drawable.ic_tabactive);
	    }

	    this.topbar.stickerLoader.loadSticker(str, holder.imageView, false, true);
	}
	return itemView;
    }
}
