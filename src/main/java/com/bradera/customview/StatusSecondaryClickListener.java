/*
 * On click, runs the status bar listener's secondary action when a listener is set; otherwise the
 * click has no effect.
 */
package com.bradera.customview;

import android.view.View;

final class StatusSecondaryClickListener implements View.OnClickListener {

    private final CFTopbarStatus status;

    StatusSecondaryClickListener(final CFTopbarStatus status) {
        this.status = status;
    }

    @Override
    public void onClick(final View compoundButton) {
        if (status.listener != null) {
            status.listener.onSecondaryAction();
        }
    }

}
