/*
 * On click, runs the second action of the recipient bar's category listener, or does nothing if
 * none is set; the clicked view is ignored.
 */
package com.bradera.customview;

import android.view.View;

final class RecepientSecondClickListener implements View.OnClickListener {

    private final CFTopbarRecepient recepient;

    RecepientSecondClickListener(final CFTopbarRecepient recepient) {
        this.recepient = recepient;
    }

    @Override
    public final void onClick(final View compoundButton) {
        if (this.recepient.categoryListener != null) {
            this.recepient.categoryListener.onSecondAction();
        }
    }

}
