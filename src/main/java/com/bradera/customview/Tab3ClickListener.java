/*
 * Selects pager page 2 and gives tab 3 its active background and icon. These are set after
 * resetTabIndicators, so they are the last drawables applied to tab3Button.
 */
package com.bradera.customview;

import android.view.View;

import com.dkm.imes.R;

final class Tab3ClickListener implements View.OnClickListener {


	    CFTopbarEmoticon topbar;

	    Tab3ClickListener(CFTopbarEmoticon cfTopbarEmoticon) {
		this.topbar = cfTopbarEmoticon;
	    }

	        public final void onClick(View view) {
			topbar.pager.setCurrentItem(2);
			topbar.resetTabIndicators();
			topbar.tab3Button.setBackgroundResource(R.drawable.ic_tabactive);
			topbar.tab3Button.setImageResource(R.drawable.tab3active);
		}
	    }
