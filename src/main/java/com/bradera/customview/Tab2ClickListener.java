/*
 * Selects pager page 1 and gives tab 2 its active background and icon. These are set after
 * resetTabIndicators, so they are the last drawables applied to tab2Button.
 */
package com.bradera.customview;

import android.view.View;

import com.dkm.imes.R;

final class Tab2ClickListener implements View.OnClickListener {
	CFTopbarEmoticon topbar;

    Tab2ClickListener(CFTopbarEmoticon cfTopbarEmoticon) {
	this.topbar = cfTopbarEmoticon;
    }

    public final void onClick(View view) {
		this.topbar.pager.setCurrentItem(1);
		topbar.resetTabIndicators();
		topbar.tab2Button.setBackgroundResource(R.drawable.ic_tabactive);
		topbar.tab2Button.setImageResource(R.drawable.tab2active);
	}
}
