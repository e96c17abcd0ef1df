package com.bradera.fragment;

import com.bradera.customview.DismissListener;

/**
 * Dismissing the popup takes no action.
 */
final class RecentUpdatesPopupDismissListener implements DismissListener {

    RecentUpdatesPopupDismissListener(RecentUpdatesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final RecentUpdatesFragment fragment;
}
