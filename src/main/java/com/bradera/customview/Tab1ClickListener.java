/*
 * Selects pager page 0 and gives tab 1 its active background and icon. These are set after
 * resetTabIndicators, so they are the last drawables applied to tab1Button.
 */
package com.bradera.customview;

import android.view.View;

import com.dkm.imes.R;

final	class Tab1ClickListener implements View.OnClickListener {

	CFTopbarEmoticon topbar;

    Tab1ClickListener(CFTopbarEmoticon cfTopbarEmoticon) {
	this.topbar = cfTopbarEmoticon;
    }

    public final void onClick(View view) {
		this.topbar.pager.setCurrentItem(0);
		topbar.resetTabIndicators();
		this.topbar.tab1Button.setBackgroundResource(R.drawable.ic_tabactive);
		this.topbar.tab1Button.setImageResource(R.drawable.tab1active);
	}
}
