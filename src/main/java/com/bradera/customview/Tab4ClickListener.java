/*
 * Selects pager page 3 and gives tab 4 its active background and icon. These are set after
 * resetTabIndicators, so they are the last drawables applied to tab4Button.
 */
package com.bradera.customview;

import android.view.View;

import com.dkm.imes.R;

final class Tab4ClickListener implements View.OnClickListener {
			CFTopbarEmoticon topbar;

	    Tab4ClickListener(CFTopbarEmoticon cfTopbarEmoticon) {
		this.topbar = cfTopbarEmoticon;
	    }

	        public final void onClick(View view) {
			topbar.pager.setCurrentItem(3);
			topbar.resetTabIndicators();
			this.topbar.tab4Button.setBackgroundResource(R.drawable.ic_tabactive);
			this.topbar.tab4Button.setImageResource(R.drawable.tab4active);
		}
	    }
