/*
 * Maps a checked-state change on the recipient toggle to search callbacks: checking stops the
 * search and unchecking starts it. Nothing happens when no done listener is set.
 */
package com.bradera.customview;

import android.widget.CompoundButton;

final class RecepientCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final CFTopbarRecepient recepient;

    RecepientCheckedListener(final CFTopbarRecepient recepient) {
        this.recepient = recepient;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean checked) {
        if (this.recepient.doneListener != null) {
            if (checked) {
            	this.recepient.doneListener.onSearchStopped();
            } else {
	            this.recepient.doneListener.onSearchStarted();
            }
        }
    }

}
