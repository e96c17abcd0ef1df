/*
 * The reverse of StickerTabClickListener: it acts only when enabled is true and sets it to false.
 * It rebuilds the pager with a StickerPagerAdapter over the current stickerGroups with sticker
 * mode off, and swaps text colours and backgrounds. It then shows stickerTabLayout and binds a new
 * StickerAdapter to stickerTabList.
 */
package com.bradera.customview;

import android.graphics.Color;
import android.view.View;

import com.bradera.chat.StickerPagerAdapter;
import com.dkm.imes.R;

final class StickerTabSwitchListener implements View.OnClickListener {
    final CFTopbarEmoticon topbar;

    StickerTabSwitchListener(CFTopbarEmoticon cfTopbarEmoticon) {
	this.topbar = cfTopbarEmoticon;
    }

    public final void onClick(View view) {
	if (this.topbar.enabled) {
	    this.topbar.enabled = !this.topbar.enabled;
	    // Passes the array as it is at this moment; later appends reach the adapter through
	    // StickerItemAddListener's setPackages.
	    this.topbar.emoticonAdapter = new StickerPagerAdapter(this.topbar.fragmentManager, this.topbar.stickerGroups);
	    this.topbar.emoticonAdapter.setStickerMode(false);
	    this.topbar.pager.setAdapter(this.topbar.emoticonAdapter);
	    this.topbar.emoticonAdapter.notifyDataSetChanged();
	    this.topbar.stickerTabButton.setTextColor(Color.parseColor("#ffffffff"));
	    this.topbar.emoticonTabButton.setTextColor(Color.parseColor("#ff666666"));

	    // In the themed branch, a name that getIdentifier cannot resolve returns 0, and that
	    // button keeps whatever background it already had.
	    if ((this.topbar.themeResources != null) && (topbar.themeDisabled == false) && (topbar.themeName != null) && (topbar.themeName.compareTo("") != 0)) {
		int i = this.topbar.themeResources.getIdentifier("bg_topbardrop", "drawable", this.topbar.themeName);
		int j = this.topbar.themeResources.getIdentifier("btn_emoticon_stiker_selector", "drawable", this.topbar.themeName);
		if (i > 0) {
		    this.topbar.stickerTabButton.setBackgroundDrawable(this.topbar.themeResources.getDrawable(i));
		}
		if (j > 0) {
		    this.topbar.emoticonTabButton.setBackgroundDrawable(this.topbar.themeResources.getDrawable(j));
		}
	    } else {
		this.topbar.stickerTabButton.setBackgroundResource(R.drawable.bg_topbardrop);
		this.topbar.emoticonTabButton.setBackgroundResource(R.drawable.btn_emoticon_stiker_selector);
	    }

	    this.topbar.emoticonTabLayout.setVisibility(View.GONE);
	    this.topbar.stickerTabLayout.setVisibility(View.VISIBLE);

	    // A fresh StickerAdapter starts with selection 0, so the first tab is highlighted after
	    // every switch.
	    this.topbar.stickerAdapter = new StickerAdapter(this.topbar, this.topbar.context);
	    this.topbar.stickerTabList.setAdapter(this.topbar.stickerAdapter);
	}
    }
}
