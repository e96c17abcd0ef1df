/*
 * Selects pager page 4 and gives tab 5 its active background and icon. These are set after
 * resetTabIndicators, so they are the last drawables applied to tab5Button.
 */
package com.bradera.customview;

import android.view.View;

import com.dkm.imes.R;

final class Tab5ClickListener implements View.OnClickListener {
				CFTopbarEmoticon topbar;

	    Tab5ClickListener(CFTopbarEmoticon cfTopbarEmoticon) {
		this.topbar = cfTopbarEmoticon;
	    }

	        public final void onClick(View view) {
			topbar.pager.setCurrentItem(4);
			topbar.resetTabIndicators();
			topbar.tab5Button.setBackgroundResource(R.drawable.ic_tabactive);
			this.topbar.tab5Button.setImageResource(R.drawable.tab5active);
		}
	    }
