package com.bradera.customview;

import android.view.View;

/**
* On-click listener for second action at the topbar's multi-select mode.
* Will fire <code>onSecondAction()</code> on the parent topbar's listener.
*/
final class MultiSelectSecondClickListener implements View.OnClickListener {

    CFTopbarMultiSelect multiSelect;

    MultiSelectSecondClickListener(CFTopbarMultiSelect cfTopbarMultiSelect) {
	this.multiSelect = cfTopbarMultiSelect;
    }

    @Override
    public final void onClick(View view) {
	// With no listener set, the click is ignored, so buttons are safe before setup.
	if (this.multiSelect.listener != null) {
	    this.multiSelect.listener.onClose();
	}

    	    }
    	}
