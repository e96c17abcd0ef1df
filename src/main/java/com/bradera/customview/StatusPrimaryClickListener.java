/*
 * On click, runs the status bar listener's primary action when a listener is set; otherwise the
 * click has no effect.
 */
package com.bradera.customview;

import android.view.View;

final class StatusPrimaryClickListener implements View.OnClickListener {

    private final CFTopbarStatus status;

    StatusPrimaryClickListener(final CFTopbarStatus status) {
        this.status = status;
    }

    @Override
    public void onClick(final View compoundButton) {
        if (status.listener != null) {
            status.listener.onPrimaryAction();
        }
    }

}
