/*
 * Shows the blacklist fragment's popup menu, anchored to the clicked view; the menu is held by
 * that fragment.
 */
package com.bradera.fragment;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {
    final BlackListFragment host;

    ForwardClickListener(BlackListFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        this.host.popupMenu.show(view);
    }
}
