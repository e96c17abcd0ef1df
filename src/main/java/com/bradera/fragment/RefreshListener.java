/*
 * Toggles the fragment's chatMenuView on every click and holds no state beyond the fragment.
 */
package com.bradera.fragment;

import android.view.View;

final class RefreshListener implements View.OnClickListener {

    final PoolDiscussFragment fragment;

    RefreshListener(PoolDiscussFragment poolDiscussFragment) {
        fragment = poolDiscussFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.chatMenuView.toggle();
    }
}
