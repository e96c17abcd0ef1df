package com.bradera.fragment;

import com.bradera.customview.DismissListener;

/**
 * Dismissing the popup takes no action.
 */
final class PopupDismissListener2 implements DismissListener {

    PopupDismissListener2(RecentUpdatesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final RecentUpdatesFragment fragment;
}
