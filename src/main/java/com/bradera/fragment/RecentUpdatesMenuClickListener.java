package com.bradera.fragment;

import android.view.View;

/**
 * Shows the fragment's popup menu anchored to the tapped button.
 */
final class RecentUpdatesMenuClickListener implements android.view.View.OnClickListener {

    RecentUpdatesMenuClickListener(RecentUpdatesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        fragment.menuPopup.show(view);
    }

    final RecentUpdatesFragment fragment;
}
