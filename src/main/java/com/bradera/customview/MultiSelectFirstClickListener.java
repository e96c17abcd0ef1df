package com.bradera.customview;

import android.view.View;

/**
* On-click listener for first action at the topbar's multi-select mode. Will
* fire <code>onFirstAction()</code> on the parent topbar's listener.
*/

final class MultiSelectFirstClickListener implements View.OnClickListener {

    CFTopbarMultiSelect multiSelect;

    MultiSelectFirstClickListener(CFTopbarMultiSelect cfTopbarMultiSelect) {
	this.multiSelect = cfTopbarMultiSelect;
    }

    public final void onClick(View view) {
	// With no listener set, the click does nothing and no error is raised.
	if (multiSelect.listener != null) {
	    multiSelect.listener.onOpen();
	}
    }
}
