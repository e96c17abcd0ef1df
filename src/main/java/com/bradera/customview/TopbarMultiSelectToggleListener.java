/*
 * On click, reads the select-all box's current checked state. It tells the listener to select all
 * if the box is checked and to deselect all if not; with no listener the click is ignored.
 */
package com.bradera.customview;

import android.view.View;

final class TopbarMultiSelectToggleListener implements View.OnClickListener {

    private final CFTopbarMultiSelect multiSelect;

    TopbarMultiSelectToggleListener(final CFTopbarMultiSelect multiSelect) {
        this.multiSelect = multiSelect;
    }

    @Override
    public final void onClick(final View compoundButton) {
        if (multiSelect.listener != null) {
            if (multiSelect.selectAllBox.isChecked()) {
                multiSelect.listener.onSelectAll();
            } else {
                multiSelect.listener.onDeselectAll();
            }
        }
    }

}
