package com.bradera.fragment;

import android.view.View;

/**
 * Every click calls dialog.b(), whichever view was clicked.
 */
final class CloseSheetClickListener implements View.OnClickListener {
    final android.support.v4.app.h dialog;
    final PoolDiscussFragment owner;

    @Override
    public final void onClick(View view) {
        dialog.b();
    }

    CloseSheetClickListener(PoolDiscussFragment b, android.support.v4.app.h h1) {
        owner = b;
        dialog = h1;
    }
}
