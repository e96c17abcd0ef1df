package com.bradera.fragment;

import android.view.View;

/**
 * Shows the fragment's popup menu anchored to the tapped button.
 */
final class MenuButtonClickListener2 implements android.view.View.OnClickListener {

    MenuButtonClickListener2(RecentUpdatesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        fragment.menuPopup.show(view);
    }

    final RecentUpdatesFragment fragment;
}
