/*
 * Back button for EwalletTopupFragment: it finishes the host activity held in the fragment's
 * activity field, which closes the top-up screen.
 */
package com.bradera.fragment;

import android.view.View;

final class TopupBackListener
implements View.OnClickListener {
    final EwalletTopupFragment fragment;

    TopupBackListener(EwalletTopupFragment ewallettopupfragment) {
        this.fragment = ewallettopupfragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.activity.finish();
    }
}
