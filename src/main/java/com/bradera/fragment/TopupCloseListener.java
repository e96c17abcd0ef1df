/*
 * Close button handler for EwalletTopupFragment; like TopupBackListener, it finishes the host
 * activity and so ends the top-up screen.
 */
package com.bradera.fragment;

import android.view.View;

final class TopupCloseListener
implements View.OnClickListener {
    final EwalletTopupFragment fragment;

    TopupCloseListener(EwalletTopupFragment ewallettopupfragment) {
        this.fragment = ewallettopupfragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.activity.finish();
    }
}
