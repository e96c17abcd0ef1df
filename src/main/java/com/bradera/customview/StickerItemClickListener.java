/*
 * Tapping a sticker tab moves the pager to the page with the same index. It also marks that tab
 * selected and redraws the tab list so the highlight follows.
 */
package com.bradera.customview;

import android.view.View;
import android.widget.AdapterView;

final class StickerItemClickListener implements AdapterView.OnItemClickListener {
	CFTopbarEmoticon topbar;

	StickerItemClickListener(CFTopbarEmoticon cfTopbarEmoticon) {
	    this.topbar = cfTopbarEmoticon;
	}

        	            public final void onItemClick(AdapterView parent, View view, int position, long id) {
        	    	    	    topbar.pager.setCurrentItem(position);
        	    	    	    topbar.stickerAdapter.setSelected(position);
            	    	    	    topbar.stickerAdapter.notifyDataSetChanged();
        	    	    	}
        	    	    }
