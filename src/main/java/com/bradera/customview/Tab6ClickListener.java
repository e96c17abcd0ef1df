/*
 * Selects pager page 5 and gives tab 6 its active background and icon. These are set after
 * resetTabIndicators, so they are the last drawables applied to tab6Button.
 */
package com.bradera.customview;

import android.view.View;

import com.dkm.imes.R;

final class Tab6ClickListener implements View.OnClickListener {
			CFTopbarEmoticon topbar;

	    Tab6ClickListener(CFTopbarEmoticon cfTopbarEmoticon) {
		this.topbar = cfTopbarEmoticon;
	    }

	        public final void onClick(View view) {
			topbar.pager.setCurrentItem(5);
			topbar.resetTabIndicators();
			topbar.tab6Button.setBackgroundResource(R.drawable.ic_tabactive);
			topbar.tab6Button.setImageResource(R.drawable.tab6active);
		}
	    }
