package com.bradera.fragment;

import android.support.v4.app.h;
import android.view.View;

/**
 * Click handler whose only action is dialog.b().
 */
final class CloseListener implements View.OnClickListener {

    final PoolDiscussFragment fragment;
    final h dialog;

    CloseListener(PoolDiscussFragment poolDiscussFragment, h dialog) {
        fragment = poolDiscussFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.b();
    }
}
