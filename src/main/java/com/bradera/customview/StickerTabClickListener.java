/*
 * Acts only when the topbar's enabled flag is false, and switches it to true. It rebuilds the
 * pager with a StickerPagerAdapter in sticker mode and swaps the two tab buttons' text colours and
 * backgrounds. It then shows emoticonTabLayout in place of stickerTabLayout and returns to page 0
 * with tab 1 marked active. StickerTabSwitchListener performs the reverse change.
 */
package com.bradera.customview;

import android.graphics.Color;
import android.view.View;

import com.bradera.chat.StickerPagerAdapter;
import com.dkm.imes.R;

final class StickerTabClickListener implements View.OnClickListener {
    final CFTopbarEmoticon topbar;

    StickerTabClickListener(CFTopbarEmoticon cfTopbarEmoticon) {
	this.topbar = cfTopbarEmoticon;
    }

    public final void onClick(View view) {
	if (!topbar.enabled) {
	    topbar.enabled = !topbar.enabled;
	    // A new adapter is built on every switch, and no sticker groups are passed to it.
	    topbar.emoticonAdapter = new StickerPagerAdapter(this.topbar.fragmentManager);
	    topbar.emoticonAdapter.setStickerMode(true);
	    topbar.pager.setAdapter(topbar.emoticonAdapter);
	    topbar.emoticonAdapter.notifyDataSetChanged();
	    topbar.emoticonTabButton.setTextColor(Color.parseColor("#ffffffff"));
	    topbar.stickerTabButton.setTextColor(Color.parseColor("#ff666666"));

	    // Theme drawables are used only when there are theme resources, theming is not disabled
	    // and the theme name is non-empty. getIdentifier returns 0 for a missing name, which makes
	    // that button fall back to the bundled drawable.
	    if ((topbar.themeResources != null) && (topbar.themeDisabled == false) && (topbar.themeName != null) && (topbar.themeName.compareTo("") != 0)) {
		int i = this.topbar.themeResources.getIdentifier("bg_topbardrop", "drawable", this.topbar.themeName);
		int j = this.topbar.themeResources.getIdentifier("btn_emoticon_stiker_selector", "drawable", this.topbar.themeName);
		if (i != 0) {
		    this.topbar.emoticonTabButton.setBackgroundDrawable(this.topbar.themeResources.getDrawable(i));
		} else {
		    this.topbar.emoticonTabButton.setBackgroundResource(R.drawable.bg_topbardrop);
		}
		if (j != 0) {
		    this.topbar.stickerTabButton.setBackgroundDrawable(this.topbar.themeResources.getDrawable(j));
		} else {
		    this.topbar.stickerTabButton.setBackgroundResource(R.drawable.btn_emoticon_stiker_selector);
		}
	    } else {
		this.topbar.emoticonTabButton.setBackgroundResource(R.drawable.bg_topbardrop);
		this.topbar.stickerTabButton.setBackgroundResource(R.drawable.btn_emoticon_stiker_selector);
	    }
	    topbar.stickerTabLayout.setVisibility(View.GONE);
	    topbar.emoticonTabLayout.setVisibility(View.VISIBLE);
	    topbar.pager.setCurrentItem(0);
	    topbar.resetTabIndicators();
	    this.topbar.tab1Button.setBackgroundResource(R.drawable.ic_tabactive);
	    this.topbar.tab1Button.setImageResource(R.drawable.tab1active);
	}
    }
}
