package com.bradera.fragment;

import android.support.v4.app.h;
import android.view.View;

/**
 * Click handler whose only action is dialog.b().
 */
final class DismissListener3 implements View.OnClickListener {

    final PoolDiscussFragment fragment;
    final h dialog;

    DismissListener3(PoolDiscussFragment poolDiscussFragment, h dialog) {
        fragment = poolDiscussFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.b();
    }
}
