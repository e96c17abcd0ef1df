/*
 * Dismiss callback that, when called, tells the fragment's interceptLink to hide its link.
 */
package com.bradera.fragment;

import com.bradera.customview.DismissCallback;

final class PanelRefreshListener implements DismissCallback {
    final PoolDiscussFragment owner;

    PanelRefreshListener(PoolDiscussFragment b) {
        owner = b;
    }

    @Override
    public final void onDismiss() {
        owner.interceptLink.hideLink();
    }
}
