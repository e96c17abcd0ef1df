package com.bradera.fragment;

import android.support.v4.app.h;
import android.view.View;

/**
 * Closes the add-friend dialog without any other action.
 */
final class DismissClickListener7 implements View.OnClickListener {
    private final LikeViewFragment owner;
    private final h dialog;

    DismissClickListener7(LikeViewFragment owner, h dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.b();
    }
}
