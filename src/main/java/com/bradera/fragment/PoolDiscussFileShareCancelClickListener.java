package com.bradera.fragment;

import android.view.View;

/**
 * Only makes the closing call on click.
 */
final class PoolDiscussFileShareCancelClickListener implements View.OnClickListener {
    final PoolDiscussFragment owner;
    final android.support.v4.app.DialogFragment callback;

    PoolDiscussFileShareCancelClickListener(PoolDiscussFragment owner, android.support.v4.app.DialogFragment callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        this.callback.dismiss();
    }
}
