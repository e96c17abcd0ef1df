package com.bradera.customview;

import android.view.View;

/**
* On-click listener for third action at the topbar's multi-select mode. Will
* fire <code>onThirdAction()</code> on the parent topbar's listener.
*/
final class MultiSelectThirdClickListener implements View.OnClickListener {

    CFTopbarMultiSelect multiSelect;

    MultiSelectThirdClickListener(CFTopbarMultiSelect cfTopbarMultiSelect) {
	this.multiSelect = cfTopbarMultiSelect;
    }

    public final void onClick(View view) {
	// With no listener set, the click is ignored and nothing else runs.
	if (this.multiSelect.listener != null) {
	    this.multiSelect.listener.onReset();
	}

    	    }
    	}
